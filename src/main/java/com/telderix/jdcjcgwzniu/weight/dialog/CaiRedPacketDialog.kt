/*
 * Shows a full-screen red packet dialog whose title, analytics events and reward path depend on an
 * integer type, and plays a rewarded video ad when the animated background is tapped. When the ad
 * completes, the dialog dismisses itself. Type 0 then reports straight to the caller's callback,
 * while types 1 and 2 request a reward from the server and show a CongratulateGiftDialog that
 * forwards the returned values. Both close controls log a type-specific event and dismiss without
 * any reward. The ad load and the reward requests share one lazily built loading dialog.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.jallelin.common.ccc.net.onCallback
import com.jallelin.common.ccc.utils.SpannableUtils
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.LoadingDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.utils.AdConfigs
import com.telderix.jdcjcgwzniu.utils.AdUtils
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import com.telderix.jdcjcgwzniu.weight.view.MagicTextView

/**
 * Types 0, 1 and 2 are handled. Any other type keeps the layout's title, logs nothing on close and
 * only dismisses after the ad. When videoAdId is null or empty, AdConfigs.AD_VIDEO_CHB is used
 * instead.
 */
class CaiRedPacketDialog @JvmOverloads constructor(
    val activity: FragmentActivity,
    val type: Int,
    val videoAdId: String? = null,
    val callbackFun: ((onlineRedNum:Int?,piggyBank:String?,redCoupons:String?) -> Unit)? = null,
) : BaseDialog(activity, isNoReturn = false) {
    /**
     * Built only the first time an ad load or reward request needs it.
     */
    private val loadingDialog by lazy {
        LoadingDialog(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cai_red_packet)
        setCanceledOnTouchOutside(false)
        window?.attributes?.apply {
            dimAmount = 0.9F
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        // Recolours characters 0 to 3 of the text already set in the layout with color_fff1.
        findViewById<TextView>(R.id.desTv).text =
            SpannableUtils.colorSpan(findViewById<TextView>(R.id.desTv).text.toString(), 0, 3, R.color.color_fff1)
        // Fades the description in with the background animation, for example 0.8 at 0.5 and fully
        // opaque at 0.55 ((0.55 - 0.3) * 4 = 1).
        findViewById<LottieAnimationView>(R.id.bgLotAnim).addAnimatorUpdateListener {
            val animatedValue = it.animatedValue as Float
            // Below 0.3 the alpha is left as it is.
            if (animatedValue >= 0.3F) {
                findViewById<TextView>(R.id.desTv).alpha = (animatedValue - 0.3F) * 4
            }
        }
        when (type) {
            1 -> {
                // Only the online type logs an impression event.
                UmengUtils.onEvent(context,"Onlinebag_IM")
                findViewById<MagicTextView>(R.id.topTv).text = "在线红包"
            }
            2 -> findViewById<MagicTextView>(R.id.topTv).text = "答题红包"
            0 -> findViewById<MagicTextView>(R.id.topTv).text = "任务红包"
            else ->{

            }
        }
        findViewById<ImageView>(R.id.closeImg).setOnSingleClickListener {
            when(type){
                1->{
                    UmengUtils.onEvent(context,"Onlinebag_close_C")
                }
                2 -> {
                    UmengUtils.onEvent(context,"Answerbag_close_C")
                }
                0 -> {
                    UmengUtils.onEvent(context,"Task_ad_close_C")
                }
                else ->{

                }
            }
            dismiss()
        }
        // The second close control is made visible 700 ms after the dialog is created.
        findViewById<ImageView>(R.id.closeTv).postDelayed({
            findViewById<ImageView>(R.id.closeTv).visibility = View.VISIBLE
        }, 700)
        findViewById<ImageView>(R.id.closeTv).setOnSingleClickListener {
            when(type){
                1->{
                    UmengUtils.onEvent(context,"Onlinebag_close_C")
                }
                2 -> {
                    UmengUtils.onEvent(context,"Answerbag_close_C")
                }
                0 -> {
                    UmengUtils.onEvent(context,"Task_ad_close_C")
                }
                else ->{

                }
            }
            dismiss()
        }
        // Tapping the background is the only way to reach a reward.
        findViewById<LottieAnimationView>(R.id.bgLotAnim).setOnSingleClickListener {
            AdUtils.adVideo(
                activity,
                videoAdId.orEmpty().ifEmpty {AdConfigs.AD_VIDEO_CHB},
                loadingDialog,
                completeFun = {
                    dismiss()
                    when (type) {
                        0 -> {
                            UmengUtils.onEvent(context,"Task_ad_C")
                            // Type 0 makes no server call and reports 0 with null piggy bank and
                            // coupons.
                            callbackFun?.invoke(0,null,null)
                        }
                        1 -> {
                            UmengUtils.onEvent(context,"Onlinebag_ad_C")
                            onlineRedRewardApi()
                        }
                        2 -> {
                            UmengUtils.onEvent(context,"Answerbag_ad_C")
                            dtRedRewardApi()
                        }
                    }
                }
            )
        }
    }

    private fun onlineRedRewardApi() {
        // A missing uid is sent as an empty string.
        apiService().onlineRedRewardApi(LoginUtils.uid ?: "")
            .onCallback(activity, loadingDialog) {
                // When the response has no data, no gift dialog is shown and callbackFun is never
                // called. Otherwise callbackFun runs only when the gift dialog invokes its own
                // callback.
                it.data?.let { data ->
                    CongratulateGiftDialog(activity, data.redCoupons,callbackFun = {
                        callbackFun?.invoke(data.onlineRedNum, data.piggyBank, data.redCoupons)
                    }).show()
                }
            }
    }

    private fun dtRedRewardApi() {
        // Works like onlineRedRewardApi, but reports dtRpNum as the first callback value.
        apiService().dtRedRewardApi(LoginUtils.uid ?: "")
            .onCallback(activity, loadingDialog) {
                it.data?.let { data ->
                    CongratulateGiftDialog(activity, data.redCoupons,callbackFun = {
                        callbackFun?.invoke(data.dtRpNum, data.piggyBank, data.redCoupons)
                    }).show()
                }
            }
    }
}
