/*
 * Plays a video ad through AdUtils for a submitted answer. The first callback moves on to the next
 * answer and refreshes the displayed user info. The trailing one calls answerLookVideoApi with the
 * submission and 0.
 */
package com.telderix.jdcjcgwzniu

import com.telderix.jdcjcgwzniu.net.bean.SubmitAnswerBean
import com.telderix.jdcjcgwzniu.utils.AdConfigs
import com.telderix.jdcjcgwzniu.utils.AdUtils

class ShowAdAction(
    private val activity: MainActivity,
    private val data: SubmitAnswerBean
) : () -> Unit {
    override fun invoke() {
        AdUtils.videoAdScreen(
            activity,
            AdConfigs.AD_GIT, "v2_hb_hd_ad", {
                activity.curAnswerIndex += 1
                activity.notifyCurAnswerData()
                activity.notifyUserInfo(data)
            }
        ) {
            activity.answerLookVideoApi(data, 0)
        }
    }
}
