/*
 * Supplies a layout and click handling to BaseAdBannerDialog, which passes an ad click key and a
 * four-banner flag. The continue button logs an event and runs the callback stored by
 * show(continueFun), while the close image logs an event and dismisses.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import kotlinx.android.synthetic.main.dialog_hyposthenia.*

class HypostheniaDialog(activity: FragmentActivity) : BaseAdBannerDialog(activity, umClickKey = "dt_tlbz_ad", isFourBanner = true) {

    private var continueFun: (() -> Unit)? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_hyposthenia
    }

    override fun initView() {
        // This tap does not dismiss, so continueFun decides whether the dialog closes.
        lookVideoTv.setOnSingleClickListener {
            UmengUtils.onEvent(context, "dt_tlbz_hf")
            continueFun?.invoke()
        }
        closeImg.setOnSingleClickListener {
            UmengUtils.onEvent(context, "dt_tlbz_gb")
            dismiss()
        }

    }

    // Only this overload stores continueFun. If the dialog is shown in any other way, the continue
    // tap runs whatever an earlier call stored, or nothing.
    fun show(continueFun: () -> Unit) {
        super.show()
        this.continueFun = continueFun
    }
}
