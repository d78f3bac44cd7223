/*
 * WeChat callback activity whose behavior comes entirely from WXCallbackActivity.
 */
package com.telderix.jdcjcgwzniu.wxapi

import android.annotation.SuppressLint
import com.umeng.socialize.weixin.view.WXCallbackActivity

@SuppressLint("Registered")
class WXEntryActivity : WXCallbackActivity()
