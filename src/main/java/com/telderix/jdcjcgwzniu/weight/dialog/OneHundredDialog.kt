/*
 * Shows a full-screen red-coupon dialog that switches between two panels and can send the user to
 * OneHundredActivity. onCreate builds the layout, picks the starting panel from bean.redopen,
 * wires both buttons and starts a looping pulse on each of them. togglePanels swaps the panels
 * using the fade helpers. The pulse AnimatorSets are kept in a shared list so the dismiss listener
 * can cancel them.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.bean.MoneyactBean
import com.telderix.jdcjcgwzniu.ui.activity.OneHundredActivity

/**
 * The bean may be null; in that case the redopen check below fails and the dialog opens with the
 * panels as the layout defines them.
 */
class OneHundredDialog(
    private val activity: FragmentActivity,
    private val bean: MoneyactBean?,
    private val clickFun: (isSubmit: Int) -> Unit
) : BaseDialog(activity, R.style.WelfareDialogStyle) {
    /**
     * Filled by animBtn, one entry per pulsing button, and read only by the dismiss listener.
     */
    private val animators = ArrayList<AnimatorSet>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_one_hundred)
        window?.attributes?.apply {
            dimAmount = 0.9f
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        // setAnimation only marks bottom_enter as pending; it plays when lyRedCoupon is next
        // drawn.
        findViewById<LinearLayout>(R.id.lyRedCoupon).animation = AnimationUtils.loadAnimation(context, R.anim.bottom_enter)
        // With redopen 0 the dialog starts already toggled, so relativelayout is hidden and the
        // opened-coupon panels show at once; any other value, or a null bean, keeps the layout's
        // initial state.
        if (bean?.redopen == 0) {
            togglePanels()
        }
        // Receiving only flips the panels; nothing is reported through clickFun here.
        findViewById<ImageView>(R.id.ivReceive).setOnSingleClickListener {
            togglePanels()
        }
        // The activity starts and clickFun(1) runs before dismiss, and dismiss then cancels the
        // pulses through the dismiss listener.
        findViewById<TextView>(R.id.tvSubmit).setOnSingleClickListener {
            context.startActivity(Intent(context, OneHundredActivity::class.java))
            clickFun(1)
            dismiss()
        }
        animBtn(findViewById<ImageView>(R.id.ivReceive))
        animBtn(findViewById<TextView>(R.id.tvSubmit))
        // The pulses never end by themselves, so they stop with the dialog.
        setOnDismissListener { animators.forEach { it.cancel() } }
    }

    /**
     * Uses relativelayout's visibility as the state flag. If it is visible, it fades out and
     * becomes GONE, flOpenRedcoupon fades in and is enabled, and lyRedCoupon is shown. Otherwise
     * the three views switch back at once with no fade.
     */
    private fun togglePanels() {
        if (findViewById<RelativeLayout>(R.id.relativelayout).visibility == View.VISIBLE) {
            fadeOut(findViewById<RelativeLayout>(R.id.relativelayout))
            findViewById<RelativeLayout>(R.id.relativelayout).visibility = View.GONE
            // With one argument this resolves to the single-parameter overload, so the panel is
            // also set enabled.
            fadeIn(findViewById<ConstraintLayout>(R.id.flOpenRedcoupon))
            findViewById<ConstraintLayout>(R.id.flOpenRedcoupon).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lyRedCoupon).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.relativelayout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.flOpenRedcoupon).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lyRedCoupon).visibility = View.GONE
        }
    }

    /**
     * Each cycle scales the view from 1 to 1.1 and back on both axes together, repeating until
     * cancelled.
     */
    private fun animBtn(view: View) {
        val animDuration: Long = 2000
        val animatorSet = AnimatorSet()
        val scaleX = ObjectAnimator
            .ofFloat(view, "scaleX", 1f, 1.1f, 1f)
        val scaleY = ObjectAnimator
            .ofFloat(view, "scaleY", 1f, 1.1f, 1f)

        scaleX.repeatCount = ValueAnimator.INFINITE
        scaleY.repeatCount = ValueAnimator.INFINITE

        // The set's duration overrides each child's, so both scale animators take 2000 ms per
        // cycle and stay in step.
        animatorSet.duration = animDuration
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.start()
        animators.add(animatorSet)
    }

    /**
     * 渐现动画
     * @param startAlpha 起始透明度 [0.0, 1.0]
     * @param endAlpha 目标透明度 [0.0, 1.0]
     * @param duration 动画时长
     */
    fun fadeIn(
        view: View,
        startAlpha: Float = 0.0f,
        endAlpha: Float = 1.0f,
        duration: Long = 800
    ) {
        // A view that is already visible is left as it is, so a repeated call does not restart the
        // fade.
        if (view.visibility == View.VISIBLE) return

        view.visibility = View.VISIBLE

        val alphaAnimation = AlphaAnimation(startAlpha, endAlpha)
        alphaAnimation.duration = duration
        view.startAnimation(alphaAnimation)
    }

    /**
     * 渐现动画，默认值
     */
    fun fadeIn(target: View) {
        // Uses the same values as the defaults of the four-argument version, plus enabling the
        // view, which undoes the disable done by fadeOut.
        fadeIn(target, 0.0f, 1.0f, 800)
        target.isEnabled = true
    }

    /**
     * 渐隐动画
     */
    fun fadeOut(target: View) {
        if (target.visibility != View.VISIBLE) return
        // The view is disabled so it ignores clicks; fadeIn(target) enables it again.
        target.isEnabled = false
        val alphaAnimation = AlphaAnimation(1.0f, .0f)
        alphaAnimation.duration = 800
        target.startAnimation(alphaAnimation)
        target.visibility = View.GONE
    }
}
