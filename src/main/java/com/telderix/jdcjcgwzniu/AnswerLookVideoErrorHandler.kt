package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.net.exception.ApiException
import com.telderix.jdcjcgwzniu.net.bean.SubmitAnswerBean

/**
 * Error handler of answerLookVideoApi: still shows the reward of the submitted answer.
 */
class AnswerLookVideoErrorHandler (
    val activity: MainActivity,
    val data: SubmitAnswerBean,
):(ApiException) -> Unit {
    override fun invoke(it: ApiException) {
        // The ApiException is ignored, and the reward from the submit response is shown instead.
        activity.lookVideoDialog.setRedCoupons(data.reward, AnswerLookVideoErrorCallback(this))
    }
}
