/*
 * Handles the guide-step response by reporting a step change and, for one stored packageName
 * value, also reporting the next step and opening the task guide dialog with the returned coupons.
 */
package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.net.BaseBean
import com.telderix.jdcjcgwzniu.net.bean.GuideStepBean
import com.telderix.jdcjcgwzniu.weight.dialog.TaskGuideDialog

class GuideStepCallback(val activity: MainActivity) : (BaseBean<GuideStepBean>) -> Unit {
    override fun invoke(it: BaseBean<GuideStepBean>) {
        // Needs both data and guideTaskNum to be present, because the !! throws otherwise; a count
        // of zero or less does nothing.
        if (it.data?.guideTaskNum!! > 0) {
            // This -1 report is always sent first, before the packageName check.
            activity.guideStepUpApi(-1)
            if (activity.sharedUtils.readString("packageName") == "download") {
                activity.guideStepUpApi(1)
                // Passes this callback to GuideStepCouponCallback so the coupon dialog can refer
                // back to it.
                TaskGuideDialog(activity, it.data?.redCoupons, GuideStepCouponCallback(this)).show()
            }
        }
    }
}
