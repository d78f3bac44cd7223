/*
 * Shows the redCoupon amount after a withdrawal. BaseAdBannerDialog is given the layout through
 * getLayoutRes and calls initView to set up the views. A tap on okRl starts the AD_VIDEO_CHB
 * reward video through AdUtils, passing loadingDialog along, and dismisses this dialog at once
 * instead of waiting for the video to finish.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.weight.LoadingDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.utils.AdConfigs
import com.telderix.jdcjcgwzniu.utils.AdUtils
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.dialog_withdrawal_success.*

/**
 * 提现成功弹窗
 *
 */
class WithdrawalSuccessDialog(
    activity: FragmentActivity,
    private val redCoupon: String?
) : BaseAdBannerDialog(activity){
    override fun getLayoutRes(): Int {
        return R.layout.dialog_withdrawal_success
    }

    // Built lazily, only on the first okRl tap, and then handed to AdUtils.adVideo.
    protected val loadingDialog by lazy { LoadingDialog(activity) }
    override fun initView() {

        UmengUtils.onEvent(activity,"Cashout_redbag_IM")

        // Because of Kotlin string templating, a null redCoupon appears as the text "null" before
        // 红包券.
        tvRedEnvelopeCertificate.text = "${redCoupon}红包券"
        okRl.setOnSingleClickListener {

            // The callback may fire after the dialog is gone. It posts redCoupon on
            // LoginUtils.bus_key_redcoupon_home_play for listeners elsewhere.
            AdUtils.adVideo(activity, AdConfigs.AD_VIDEO_CHB,loadingDialog) {
                UmengUtils.onEvent(activity,"Cashout_redbag_ad_C")
                LiveEventBus.get<Any?>(LoginUtils.bus_key_redcoupon_home_play).post(redCoupon)

            }

            dismiss()
        }

    }

}
