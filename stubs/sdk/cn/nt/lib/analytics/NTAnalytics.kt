// Stand-in for the NT analytics SDK (cn.nt.lib.analytics, no registry serves it): keeps the user
// id and login state it is given, sends nothing.
package cn.nt.lib.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import com.jallelin.common.ccc.base.BaseApplication

object NTAnalytics {

    var isLogin = 0
    private var userId: String? = null

    fun setUserId(id: String?) {
        userId = id
    }

    fun clearUserId() {
        userId = null
    }

    /** The device id, or "" when the app may not read it. */
    @SuppressLint("HardwareIds", "MissingPermission")
    @Suppress("DEPRECATION")
    fun getIMEI(): String = try {
        (BaseApplication.INSTANCE.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId.orEmpty()
    } catch (e: SecurityException) {
        ""
    }
}
