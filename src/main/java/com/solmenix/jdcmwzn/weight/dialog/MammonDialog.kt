/*
 * Shows a full-width, heavily dimmed dialog from the guide-step layout and logs an analytics event
 * each time it is created. Closing through the close image logs a second event and posts a refresh
 * on the home bus before dismissing. Tapping the OK text runs the caller's clickFun and then
 * dismisses. Both buttons use single-click listeners, so rapid repeat taps are filtered before
 * either action runs.
 */
package com.solmenix.jdcmwzn.weight.dialog

import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.LoadingDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.utils.SharedUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import com.telderix.jdcjcgwzniu.weight.dialog.adapter.GuideStepAdapter
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * clickFun is the only way the caller learns that OK was pressed; the close path never calls it.
 */
class MammonDialog(
    private val activity: FragmentActivity,
    private val redCoupons: Int? = null,
    private val completeMoney: String? = null,
    private val taskId: Int,
    private val clickFun: () -> Unit
) :
    BaseDialog(activity, R.style.ActionDialogStyle, false) {

    private val loadingDialog by lazy { LoadingDialog(context) }
    private val adapter by lazy { GuideStepAdapter() }
    private val sharedUtils by lazy { SharedUtils(activity) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_guide_step)
        // Logged in onCreate, so the event fires once per creation of the dialog's content.
        UmengUtils.onEvent(activity,"God_IM")

        //获取窗口属性
        val lp: WindowManager.LayoutParams? =
            window?.attributes
        //透明度
        lp?.dimAmount = 0.9f
        //窗口大小属性
        lp?.width =
            WindowManager.LayoutParams.MATCH_PARENT
        // Closing and confirming are kept apart: only this path posts the home refresh.
        findViewById<ImageView>(R.id.closeImg).setOnSingleClickListener {
            UmengUtils.onEvent(activity,"God_close_C")
            // Posts a null-payload refresh on LoginUtils.bus_key_home_csd_refresh before dismissing, so
            // home screen listeners reload when the dialog is closed.
            LiveEventBus.get<Unit>(LoginUtils.bus_key_home_csd_refresh).post(null)
            dismiss()
        }
        findViewById<TextView>(R.id.okTv).setOnSingleClickListener {
            // The callback runs before dismiss, so caller code executes while the dialog is still
            // showing.
            clickFun()
            dismiss()
        }
    }


}
