package com.telderix.jdcjcgwzniu

/**
 * Runs after the video ad watched for a wrong answer.
 */
class AnswerErrorVideoCallback(
    private val handler: AnswerErrorHandler,
):()->Unit {
    override fun invoke() {
        // Unlike the correct-answer path, the dialog is dismissed after the API calls.
        handler.activity.watchVideoApi(0)
        handler.activity.guideStepApi()
        handler.activity.errorDialog.dismiss()
    }
}
