/*
 * Reacts to the choice made in the wrong-answer dialog. The video choice plays a rewarded ad
 * finished by AnswerErrorVideoCallback, which closes errorDialog itself. The continue choice
 * closes errorDialog at once and moves on to the next question.
 */
package com.telderix.jdcjcgwzniu

import com.telderix.jdcjcgwzniu.net.bean.SubmitAnswerBean
import com.telderix.jdcjcgwzniu.utils.AdConfigs
import com.telderix.jdcjcgwzniu.utils.AdUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils

/**
 * Handles the choice made in the dialog shown for a wrong answer.
 */
class AnswerErrorHandler(
    val activity: MainActivity,
    val data: SubmitAnswerBean,
): (Boolean) -> Unit {
    override fun invoke(isLookVideo: Boolean) {
        if (isLookVideo) {
            UmengUtils.onEvent(activity, "Answer_error_ad_C")
            AdUtils.adVideo(activity.baseContext, AdConfigs.AD_VIDEO_FH, activity.loadingDialog) { AnswerErrorVideoCallback(this@AnswerErrorHandler)() }
        } else {
            activity.errorDialog.dismiss()
            UmengUtils.onEvent(activity, "Answer_error_goon_C")
            activity.curAnswerIndex++
            activity.notifyCurAnswerData()
        }
        // This runs on both branches and sits outside the ad callback lambda.
        activity.notifyUserInfo(data)
    }
}
