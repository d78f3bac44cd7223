/*
 * Shows a task-complete dialog through two overrides of BaseAdBannerDialog: getLayoutRes supplies
 * the layout and initView wires the handlers. It logs an impression event on setup. The confirm
 * button logs a click, opens MyWalletActivity and dismisses, while the close image only dismisses.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.ui.activity.MyWalletActivity
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import kotlinx.android.synthetic.main.dialog_task_complete.*

class TaskCompleteDialog(activity: FragmentActivity) : BaseAdBannerDialog(activity = activity){
    override fun getLayoutRes(): Int {
        return R.layout.dialog_task_complete
    }
    override fun initView() {
        UmengUtils.onEvent(context = context,"Homepage_Cashout_0.3_IM")
        okTv.setOnSingleClickListener {
            UmengUtils.onEvent(context = context,"Homepage_Cashout_0.3yse_C")
            activity.startActivity(Intent(activity, MyWalletActivity::class.java))
            dismiss()
        }

        closeImg.setOnSingleClickListener {
            dismiss()
        }
    }
}
