/*
 * Single entry point for analytics events: it passes the context and event id to
 * MobclickAgent.onEvent unchanged.
 */
package com.telderix.jdcjcgwzniu.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent

object UmengUtils {

    /**
     * 友盟事件统计
     */
    fun onEvent(context: Context, eventId: String) {
        MobclickAgent.onEvent(context, eventId)
    }
}
