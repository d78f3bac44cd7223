/*
 * Reports time online once a minute while the coroutine scope is active and the user is logged in,
 * and shows the red-packet dialog when the server reports any online reward.
 */
package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.net.onCallback
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.weight.dialog.CaiRedPacketDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.timeLongReport(activity: MainActivity) {
    // isActive ends the loop when the scope is cancelled, and delay also stops at cancellation.
    while (isActive) {
        // Waits one minute (60,000 ms) before each report, so the first report comes a minute
        // after launch.
        delay(1000 * 60)
        if (LoginUtils.isLogin) {
            apiService().timeLongReportApi(uid = LoginUtils.uid ?: "", 180).onCallback(
                activity, null, false
            ) {
                // A missing count counts as 0, so no dialog is shown.
                val onlineRedNum = it.data?.onlineRedNum ?: 0
                // The dialog is shown only while the activity window has focus.
                if (activity.hasWindowFocus() && onlineRedNum > 0) {
                    CaiRedPacketDialog(activity, 1) { _, piggyBank, coupon ->
                        activity.userInfoApi()
                        activity.upAnim.start(piggyBank)
                    }.show()
                }
            }
        } else {
            // Being logged out ends the whole function, and reporting does not resume after a
            // later login.
            return
        }
    }
}
