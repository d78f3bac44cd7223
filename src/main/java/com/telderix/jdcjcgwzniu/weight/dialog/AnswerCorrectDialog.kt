/*
 * Shows the reward amount after a correct answer, using the ad banner dialog base. show opens the
 * dialog, stores the callback and amount, writes the amount into numTv and starts a three-second
 * countdown on continueTv. The video button reports true with the amount and leaves the dialog
 * open. The continue button works only after the countdown, reporting false with the amount and
 * then dismissing. Dismissal cancels the timer.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.os.CountDownTimer
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R

//答题正确的弹窗
class AnswerCorrectDialog(activity: FragmentActivity) :
    BaseAdBannerDialog(activity, umClickKey = "dt_zq_ad", isFourBanner = true) {

    /**
     * Receives true for the video button and false for continue, plus the amount passed to show.
     */
    private var continueFun: ((Boolean, String?) -> Unit)? = null

    private var countDownTimer: CountDownTimer? = null

    private var canContinue = false

    private var redCoupon: String? = null

    override fun getLayoutRes(): Int = R.layout.dialog_answer_correct

    override fun initView() {
        findViewById<TextView>(R.id.videoTv).setOnSingleClickListener {
            continueFun?.invoke(true, redCoupon)
        }
        findViewById<TextView>(R.id.continueTv).setOnSingleClickListener {
            if (canContinue) {
                continueFun?.invoke(false, redCoupon)
                dismiss()
            }
        }
    }

    fun show(money: String?, continueFun: (Boolean, String?) -> Unit) {
        // show() comes first because the base onCreate, run on the first show, inflates the layout
        // that holds numTv.
        show()
        this.continueFun = continueFun
        redCoupon = money
        findViewById<TextView>(R.id.numTv).text = money
        startCountDown()
    }

    override fun onDismiss() {
        countDownTimer?.cancel()
    }

    private fun startCountDown() {
        // Reset on every show, so a repeated show locks the continue button again until the new
        // countdown ends.
        canContinue = false
        countDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division shows whole seconds, e.g. 2999 ms left reads "2s".
                findViewById<TextView>(R.id.continueTv).text = "${(millisUntilFinished / 1000)}s"
            }

            override fun onFinish() {
                canContinue = true
                findViewById<TextView>(R.id.continueTv).text = "继续答题"
            }
        }.start()
    }
}
