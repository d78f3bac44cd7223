/*
 * Shows the result of a wrong answer on the ad banner dialog base. show opens the dialog, stores a
 * callback and starts a three-second countdown on continueTv. The video button reports true and
 * leaves the dialog open. The continue button does nothing until the countdown ends, then reports
 * false and dismisses. Dismissing cancels the timer, so it cannot update the button after the
 * dialog closes.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.os.CountDownTimer
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R

/**
 * 答错弹窗
 *
 */
class AnswerErrorDialog(activity: FragmentActivity) :
    BaseAdBannerDialog(activity, umClickKey = "dt_cw_ad", isFourBanner = true) {

    private var continueFun: ((Boolean) -> Unit)? = null

    private var countDownTimer: CountDownTimer? = null

    private var canContinue = false

    override fun getLayoutRes(): Int = R.layout.dialog_answer_error

    override fun initView() {
        findViewById<TextView>(R.id.videoTv).setOnSingleClickListener {
            continueFun?.invoke(true)
        }
        findViewById<TextView>(R.id.continueTv).setOnSingleClickListener {
            if (canContinue) {
                continueFun?.invoke(false)
                dismiss()
            }
        }
    }

    /**
     * Opens the dialog, then stores the callback and starts the countdown; the callback stays null
     * until show runs.
     */
    fun show(continueFun: (Boolean) -> Unit) {
        show()
        this.continueFun = continueFun
        startCountDown()
    }

    /**
     * Locks continue for three seconds, with ticks showing whole seconds left, e.g. 1999 ms reads
     * "1s".
     */
    private fun startCountDown() {
        canContinue = false
        countDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.continueTv).text =
                    "${(millisUntilFinished / 1000)}s"
            }

            override fun onFinish() {
                // Only this finish callback unlocks continue; the button label switches from
                // seconds to its final text.
                canContinue = true
                findViewById<TextView>(R.id.continueTv).text = "继续答题"
            }
        }.start()
    }

    override fun onDismiss() {
        countDownTimer?.cancel()
    }
}
