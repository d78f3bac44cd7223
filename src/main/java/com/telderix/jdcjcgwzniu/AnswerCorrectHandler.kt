/*
 * Reacts to the choice made in the correct-answer dialog. Choosing the video plays a rewarded ad
 * that hands off to AnswerCorrectVideoCallback. Otherwise correctDialog closes, and the flow
 * either forces a video through fourLookAdVideo or moves on to the next question.
 */
package com.telderix.jdcjcgwzniu

import com.telderix.jdcjcgwzniu.net.bean.SubmitAnswerBean
import com.telderix.jdcjcgwzniu.utils.AdConfigs
import com.telderix.jdcjcgwzniu.utils.AdUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import com.telderix.jdcjcgwzniu.weight.dialog.TaskCompleteDialog

/**
 * Handles the choice made in the dialog shown for a correct answer.
 */
class AnswerCorrectHandler(
    val activity: MainActivity,
    val data: SubmitAnswerBean,
): (Boolean,String?) -> Unit{
    override fun invoke(isLookVideo: Boolean, redCoupon: String?) {
        // The check uses ==, so the dialog opens on exactly the fifth correct answer, whichever
        // branch follows.
        if (data.accumulateTrue == 5) {
            TaskCompleteDialog(activity).show()
        }
        if (isLookVideo) {
            UmengUtils.onEvent(activity, "Answer_right_ad_C")
            AdUtils.adVideo(activity.baseContext, AdConfigs.AD_VIDEO_FB, activity.loadingDialog) { AnswerCorrectVideoCallback(this@AnswerCorrectHandler)() }
        } else {
            activity.correctDialog.dismiss()
            UmengUtils.onEvent(activity, "Answer_right_goon_C")
            if (data.lookVideo == 1) {
                activity.fourLookAdVideo(data)
            } else {
                activity.curAnswerIndex++
                activity.notifyCurAnswerData()
                activity.notifyUserInfo(data)
            }
        }
    }
}
