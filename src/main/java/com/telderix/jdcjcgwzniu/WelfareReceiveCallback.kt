/*
 * After a welfare reward is claimed, shows a success toast, plays the reward animation with the
 * returned money, and hides the welfare panel 1500 milliseconds later.
 */
package com.telderix.jdcjcgwzniu

import android.view.View
import android.widget.LinearLayout
import com.jallelin.common.ccc.net.BaseBean
import com.jallelin.common.ccc.utils.ToastUtils
import com.telderix.jdcjcgwzniu.net.bean.WelfareResultBean

class WelfareReceiveCallback(private val activity: MainActivity) :(BaseBean<WelfareResultBean>)->Unit{
    override fun invoke(it: BaseBean<WelfareResultBean>) {
        ToastUtils.showShort("领取成功")
        activity.upWelFareAnim.start(it.data?.money)
        activity.findViewById<LinearLayout>(R.id.lyLimitFare).postDelayed({
            activity.findViewById<LinearLayout>(R.id.lyLimitFare).visibility = View.GONE
        },1500)
    }
}
