/*
 * Routes a submitted answer's result by resultCode: code 1 goes to answerCorrect, code 2 opens
 * hypostheniaDialog, and any other code goes to answerError.
 */
package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.net.BaseBean
import com.telderix.jdcjcgwzniu.net.bean.SubmitAnswerBean
import com.telderix.jdcjcgwzniu.utils.AdConfigs
import com.telderix.jdcjcgwzniu.utils.AdUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import com.telderix.jdcjcgwzniu.weight.SoundPoolManager

class SubmitAnswerCallback(private val activity: MainActivity) :
    (BaseBean<SubmitAnswerBean>) -> Unit {
    override fun invoke(it: BaseBean<SubmitAnswerBean>) {
        // With null data no event is logged and no branch runs.
        it.data?.let {
            // Logged once for every response that has data, before the code is checked.
            UmengUtils.onEvent(activity, "Answer_C")
            when (it.resultCode) {
                1 -> {
                    activity.answerCorrect(it)
                }

                // For code 2 a sound plays and the dialog is shown, and its action starts a video
                // ad.
                2 -> {
                    SoundPoolManager.play(R.raw.tlbz)
                    activity.hypostheniaDialog.show {
                        // When the ad callback runs, the dialog is closed and watchVideoApi,
                        // guideStepApi and getTaskgodTaskApi are called in that order.
                        AdUtils.adVideo(activity.baseContext, AdConfigs.AD_VIDEO_TL, activity.loadingDialog) {
                            activity.hypostheniaDialog.dismiss()
                            activity.watchVideoApi(1)
                            activity.guideStepApi()
                            activity.getTaskgodTaskApi()
                        }
                    }
                }

                else -> {
                    activity.answerError(it)
                }
            }

        }
    }
}
