package com.telderix.jdcjcgwzniu

/**
 * Runs when the task guide dialog has opened the installed app: claims the guide reward.
 */
class GuideStepCouponCallback(private val callback: GuideStepCallback) : () -> Unit {
    override fun invoke() {
        GuideStepAction(callback.activity)()
    }
}
