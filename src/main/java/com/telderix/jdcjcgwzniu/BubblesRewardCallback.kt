/*
 * Runs after the bubble reward dialog closes. It refreshes user info, starts the piggy bank
 * animation, reloads the task and hides the tapped bubble view.
 */
package com.telderix.jdcjcgwzniu

import android.view.View
import com.jallelin.common.ccc.net.BaseBean
import com.telderix.jdcjcgwzniu.net.bean.BubblesRedRewardBean

/**
 * Runs when the bubble reward dialog closes; hides the view for five seconds.
 */
class BubblesRewardCallback(
    private val handler: BubblesRewardHandler,
    private val bean: BaseBean<BubblesRedRewardBean>
):()->Unit{
    override fun invoke() {
        handler.activity.userInfoApi()
        handler.activity.upAnim.start(bean.data?.piggyBank)
        handler.activity.getTaskgodTaskApi()
        handler.view.visibility = View.GONE
        // The bubble view shows again after 5*1000 ms, which is five seconds.
        handler.view.postDelayed({
            handler.view.visibility = View.VISIBLE
        }, (5*1000).toLong())
    }
}
