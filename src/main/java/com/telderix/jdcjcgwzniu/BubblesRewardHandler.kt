package com.telderix.jdcjcgwzniu

import android.view.View
import com.jallelin.common.ccc.net.BaseBean
import com.telderix.jdcjcgwzniu.net.bean.BubblesRedRewardBean

/**
 * Result handler of bubblesRedRewardApi: shows the red coupons won from a bubble.
 */
class BubblesRewardHandler(
    val activity: MainActivity,
    val view: View,
):(BaseBean<BubblesRedRewardBean>) -> Unit {

    override fun invoke(it: BaseBean<BubblesRedRewardBean>) {
        // Shows redCoupons; the callback later animates piggyBank from the same response.
        activity.lookVideoDialog.setRedCoupons(it.data?.redCoupons, BubblesRewardCallback(this,it))
    }
}
