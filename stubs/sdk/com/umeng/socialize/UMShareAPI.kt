// Stand-in for Umeng share and WeChat sign-in (com.umeng.socialize, no registry serves it): tells
// whether WeChat is installed, and signs in with a profile made from the device's ANDROID_ID.
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import com.umeng.socialize.bean.SHARE_MEDIA

class UMShareAPI private constructor() {

    /** Only WeChat platforms are asked about: true when the WeChat app is installed. */
    @Suppress("UNUSED_PARAMETER")
    fun isInstall(activity: Activity, platform: SHARE_MEDIA): Boolean = try {
        activity.packageManager.getPackageInfo("com.tencent.mm", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun getPlatformInfo(activity: Activity, platform: SHARE_MEDIA, listener: UMAuthListener) {
        val id = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        listener.onStart(platform)
        // action 2: get profile
        listener.onComplete(platform, 2, mutableMapOf(
            "openid" to "openid_$id", "unionid" to "unionid_$id", "name" to "微信用户${id.takeLast(4)}",
            "gender" to "0", "iconurl" to "", "city" to "", "province" to ""))
    }

    /** WeChat answers through WXCallbackActivity, and the stand-in's share and sign-in have answered at once: no result is waited for here. */
    @Suppress("UNUSED_PARAMETER")
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    companion object {
        private val INSTANCE = UMShareAPI()

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun get(context: Context): UMShareAPI = INSTANCE
    }
}
