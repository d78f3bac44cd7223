/*
 * Each start() cancels the previous rise. Then, if piggyTv is visible, it shows "+" with the
 * coupon amount and lifts the label over 1.5 s after a 0.8 s delay. The label is visible only from
 * the animator's start until its end or cancel.
 */
package com.telderix.jdcjcgwzniu.weight

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

/**
 * Same rise-and-fade label as NumberUpAnimation, without a Lottie effect. It runs only while piggyTv
 * is visible.
 */
class NumberUpTopAnimation(
    private val textView: TextView,
    private val piggyTv: TextView
) {


    private val anim = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1500L
        startDelay = 800L
        interpolator = DecelerateInterpolator()
        addUpdateListener { animator: ValueAnimator ->

            val progress = animator.animatedValue as Float
            // animatedValue already has the decelerate curve applied, so the label moves fastest
            // at the beginning. At progress 0.5 it is 50 px up at alpha 0.6.
            textView.translationY = -progress * 100
            textView.alpha = 1 - (0.8f * progress)
        }

        this.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                textView.visibility = View.GONE
                // Resetting the translation lets the next rise start from rest. Alpha needs no
                // reset because the first update sets it back to 1.
                textView.translationY = 0f
            }

            override fun onAnimationCancel(animation: Animator?) {
                textView.visibility = View.GONE
                textView.translationY = 0f
            }

            override fun onAnimationStart(animation: Animator?) {
                textView.visibility = View.VISIBLE
            }

        })
    }

    fun start(redCoupon: String) {
        // The cancel runs even when piggyTv is hidden, so a label still rising is cleared.
        cancel()
        if (piggyTv.visibility != View.VISIBLE) {
            return
        }
        textView.text = "+$redCoupon"
        anim.start()
    }

    fun cancel() {
        if (anim.isRunning) {
            anim.cancel()
        }
    }

}
