package com.telderix.jdcjcgwzniu

/**
 * Runs after the video ad watched for a correct answer.
 */
class AnswerCorrectVideoCallback(
    private val handler: AnswerCorrectHandler,
): () -> Unit{
    override fun invoke() {
        // The dialog is dismissed here, so it stays open until the ad callback runs.
        handler.activity.correctDialog.dismiss()
        handler.activity.answerLookVideoApi(handler.data, 1)
        handler.activity.guideStepApi()
    }
}
