/*
 * Handles a limited-welfare response by showing a WelfareDialog built from its data. The dialog's
 * callback value picks the next step. Any value other than 1 opens a red-packet dialog, which
 * refreshes user info and runs the piggy bank animation. A value of 1 starts a one-step curtain
 * flow over activity.stepOneGuide.
 */
package com.telderix.jdcjcgwzniu

import android.widget.TextView
import com.jallelin.common.ccc.net.BaseBean
import com.telderix.jdcjcgwzniu.net.bean.LimitwelfareBean
import com.telderix.jdcjcgwzniu.weight.dialog.CaiRedPacketDialog
import com.telderix.jdcjcgwzniu.weight.dialog.WelfareDialog
import com.qw.curtain.lib.CurtainFlow
import com.qw.curtain.lib.flow.CurtainFlowInterface

class LimitWelfareCallback(private val activity: MainActivity) : (BaseBean<LimitwelfareBean>) -> Unit {
    override fun invoke(it: BaseBean<LimitwelfareBean>) {
        // The !! throws if the response has no data, and then no dialog is shown.
        val bean = it.data!!
        WelfareDialog(activity, bean, {
            if (it != 1) {
                CaiRedPacketDialog(activity, 1) { _, piggyBank, redCoupons ->
                    activity.userInfoApi()
                    activity.upAnim.start(piggyBank)

                }.show()
            } else {

                CurtainFlow.Builder()
                    .with(1, activity.stepOneGuide)
                    .create()
                    .start(object: CurtainFlow.CallBack{
                        override fun onProcess(
                            currentId: Int,
                            curtainFlow: CurtainFlowInterface
                        ) {
                            when (currentId) {
                                // Wires the start button in step 1's curtain to call push on the
                                // flow.
                                1 -> curtainFlow.findViewInCurrentCurtain<TextView>(R.id.startAnswerBtn)
                                    .setOnClickListener {
                                        curtainFlow.push()
                                    }
                            }
                        }

                        override fun onFinish() {

                        }
                    })

            }
        }).show()
    }
}
