package com.telderix.jdcjcgwzniu

/**
 * Runs when the reward dialog closes after answerLookVideoApi failed.
 */
class AnswerLookVideoErrorCallback(
    private val handler: AnswerLookVideoErrorHandler
):()->Unit{
    override fun invoke() {
        // The submitted answer's data stands in for the response data here, because that call
        // failed.
        handler.activity.curAnswerIndex++
        handler.activity.notifyCurAnswerData()
        handler.activity.notifyUserInfo(handler.data)
        handler.activity.getTaskgodTaskApi()
    }
}
