/*
 * Shows a full-screen reward dialog with an amount, and logs analytics events when it is shown and
 * when OK, close or the ad's close is tapped. After the dialog is displayed, show() waits 800 ms
 * and then asks AdUtils for a screen image ad, unless the ad config turns that off. It then
 * reveals closeImg, either after 4 s or at once. Dismissing hides closeImg and runs the
 * constructor callback. setRedCoupons reuses the dialog with new text and a new callback.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.utils.AdConfigs
import com.telderix.jdcjcgwzniu.utils.AdUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import kotlinx.android.synthetic.main.dialog_congratulate_git.*

class CongratulateGiftDialog(internal val activity: FragmentActivity,
                            private val redCoupons: String? = null,
                            internal val adId: String? = null,
                            private val callbackFun: (() -> Unit)? = null)
    : BaseDialog(activity, R.style.GitStyleDialog, true) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_congratulate_git)
        setCanceledOnTouchOutside(false)
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        moneyTv.text = redCoupons

        UmengUtils.onEvent(context, "v2_hb_hd")

        okTv.setOnSingleClickListener {
            UmengUtils.onEvent(context, "v2_hb_hd_sx")
            dismiss()
        }
        closeImg.setOnSingleClickListener {
            UmengUtils.onEvent(context, "v2_hb_hd_cha")
            dismiss()
        }
        // Hiding closeImg on dismiss means a later show() starts with it gone until the delayed
        // reveal in show() runs again.
        setOnDismissListener {
            closeImg.visibility = View.GONE
            callbackFun?.invoke()
        }

    }

    override fun show() {
        super.show()
        // 配置了 errorClick 但未开启时，不展示广告
        if (AdConfigs.adConfigBean?.errorClick != null && AdConfigs.adConfigBean?.errorClick?.isShow() != true) {
            return
        }
        // The 800 ms delay is timed from the display of the dialog.
        moneyTv.postDelayed({
            // A null or empty adId falls back to AdConfigs.AD_SCREEN.
            AdUtils.imageAdScreen(activity, if (adId.isNullOrEmpty()) AdConfigs.AD_SCREEN else adId, "v2_hb_hd_ad", closeFun = {
                UmengUtils.onEvent(context, "v2_hb_hd_gb")
            })
            // When image ads are open, closeImg appears 4000 ms after the ad request, so 4.8 s
            // after show() in total. Otherwise it appears 800 ms after show().
            if (AdUtils.isOpenImage()) {
                closeImg.postDelayed({
                    closeImg.visibility = View.VISIBLE
                }, 4000)
            } else {
                closeImg.visibility = View.VISIBLE
            }
        }, 800)
    }

    fun setRedCoupons(redCoupons: String?, callbackFun: (() -> Unit)? = null) {
        // show() runs before the text is set, so on a first show onCreate writes the constructor
        // text, which is then overwritten here. The new dismiss listener replaces the one from
        // onCreate, so dismissing no longer hides closeImg or runs the constructor callback.
        show()
        moneyTv.text = redCoupons
        setOnDismissListener {
            callbackFun?.invoke()
        }
    }
}
