/*
 * Shows a full-screen guide dialog that offers a red-coupon reward for opening an app whose
 * package name is stored under "packageName" in SharedUtils. A tap on videoTv reads that stored
 * value. If the value is null, empty or "download", the tap only shows a toast. Otherwise the tap
 * reports guide step 2 through guideStepUpApi, shows the reward toast and launches the app. It
 * then clears the stored name, so a later tap takes the toast branch, and finally calls clickFun
 * and dismisses. Showing and closing the dialog are each logged as UmengUtils events.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.net.onCallback
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.utils.SharedUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import kotlinx.android.synthetic.main.dialog_task_guide.*

/**
 * 任务引导弹窗
 *
 */
class TaskGuideDialog(
    private val activity: FragmentActivity,
    private val redCoupons: String? = null /*红包券*/,
    private val clickFun: () -> Unit
) :
    BaseDialog(activity, R.style.GitStyleDialog, true) {

    // Lazy, so SharedUtils is first built on the first videoTv tap, after the activity already
    // exists.
    private val sharedUtils by lazy { SharedUtils(activity) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_task_guide)
        // Touches outside the dialog do not close it. Only closeImg or a successful launch
        // dismisses it.
        setCanceledOnTouchOutside(false)
        UmengUtils.onEvent(activity,"Guide_IM")
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        numTv.text = redCoupons

        closeImg.setOnSingleClickListener {
            UmengUtils.onEvent(activity,"Guide_close_C")
            dismiss()
        }
        videoTv.setOnSingleClickListener {
            if (sharedUtils.readString("packageName").isNullOrEmpty() || sharedUtils.readString("packageName").equals("download")) {
                ToastUtils.showShort("您还未安装视频中的APP或已试玩过")
            } else {
                // An app that is no longer installed has no launch intent: the same toast, and
                // nothing is reported.
                val intent = context.packageManager.getLaunchIntentForPackage(
                    sharedUtils.readString(
                        "packageName"
                    )!!
                ) ?: return@setOnSingleClickListener ToastUtils.showShort("您还未安装视频中的APP或已试玩过")
                // Step 2 is reported before the app is launched.
                guideStepUpApi(2)
                ToastUtils.showShort("成功领取${redCoupons}红包券")
                context.startActivity(intent)
                sharedUtils.writeString("packageName", "")
                clickFun()
                dismiss()
            }


        }
    }

    /*视频引导步骤*/
    fun guideStepUpApi(type: Int?) {
        // type must be non-null here because of the !! operator. The empty callback ignores the
        // response, so the dialog behaves the same whether the report succeeds or fails.
        apiService().guideStepUpApi(LoginUtils.uid ?: "", type!!).onCallback(activity) {

        }
    }
}
