/*
 * Shows the piggy bank dialog with the accumulated red-coupon total and, when data.type is not 0,
 * lets the user claim it. onCreate highlights parts of the description, sets up the claim button
 * by type, records today's date under show_piggy_bank_day and passes dismissal on to dismissFun.
 * Claiming logs an event, sends the request through piggyBankGetApi and closes this dialog at
 * once. A successful response opens CongratulateGiftDialog with the same total and callbackFun.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.os.Bundle
import android.text.SpannableString
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.net.onCallback
import com.jallelin.common.ccc.utils.DateUtils
import com.jallelin.common.ccc.utils.SPUtils
import com.jallelin.common.ccc.utils.SpannableUtils
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.LoadingDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.net.bean.PiggyBankBean
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import com.telderix.jdcjcgwzniu.weight.view.DrawableCenterTextView

/**
 * callbackFun is not called here; it is handed on to CongratulateGiftDialog.
 */
class PiggyBankDialog(
    private val activity: FragmentActivity,
    private val data: PiggyBankBean,
    private val dismissFun: (() -> Unit)? = null,
    private val callbackFun: () -> Unit,
) : BaseDialog(activity,isNoReturn = false) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_piggy_bank)
        window?.attributes?.apply {
            dimAmount = 0.8f
            width = WindowManager.LayoutParams.MATCH_PARENT
        }
        // The highlight offsets are fixed character positions in piggy_bank_des, so editing or
        // translating that string moves them.
        var des = context.resources.getString(R.string.piggy_bank_des)
        val span = SpannableString(des)
        SpannableUtils.colorSpan(span, 1, 3, R.color.color_ffd3)
        SpannableUtils.colorSpan(span, 12, 14, R.color.color_ffd3)
        // Counted from the end: for a 30-character string this colors positions 22 to 30, the last
        // eight characters.
        SpannableUtils.colorSpan(span, des.length - 8, des.length, R.color.color_ffd3)
        findViewById<TextView>(R.id.desTv).text = span
        // Type 0 means the total is only shown. The button gets grey text and a disabled-looking
        // background and never gets a click listener, so tapping it does nothing.
        if (data.type == 0){
            findViewById<TextView>(R.id.ljTitleTv).text = "今日累计"
            findViewById<TextView>(R.id.okTv).text = "明日可领"
            findViewById<TextView>(R.id.okTv).setTextColor(context.resources.getColor(R.color.color_99_a40))
            findViewById<TextView>(R.id.okTv).setBackgroundResource(R.drawable.shape_main_bt_false)
        }else{
            findViewById<TextView>(R.id.okTv).setOnSingleClickListener {
                UmengUtils.onEvent(context, "Piggybank_ad_C")
                piggyBankGetApi()
            }
        }
        findViewById<DrawableCenterTextView>(R.id.moneyTv).text = data.totalRedCoupons
        findViewById<ImageView>(R.id.closeImg).setOnSingleClickListener {
            UmengUtils.onEvent(context, "Piggybank_close_C")
            dismiss()
        }
        // This is written each time the dialog is created, whether or not anything is claimed.
        SPUtils.put("show_piggy_bank_day", DateUtils.getNowString("yyyy-MM-dd"))
        // Runs on every dismiss, including the one piggyBankGetApi triggers right after sending
        // the request.
        setOnDismissListener {
            dismissFun?.invoke()
        }
    }

    private fun piggyBankGetApi(){
        // dismiss below runs right after the request is issued, so the success handler builds the
        // next dialog on activity rather than on this dialog.
        apiService().piggyBankGetApi(LoginUtils.uid ?: "").onCallback(
            context, loadingDialog = LoadingDialog(context), successFun = {
                CongratulateGiftDialog(activity, data.totalRedCoupons, callbackFun = callbackFun).show()
            })
        dismiss()
    }

}
