/*
 * Counts a TextView up to toValue as a two-decimal amount ending in 元, over one second after a
 * half-second delay, while upTv floats upward and fades. start() also plays the Lottie view and
 * schedules a sound 1.5 s later, but only when the Lottie view is idle, and the Lottie listener
 * hides that view when it ends or is cancelled. Callers set toValue before calling start().
 * toZero() stops the count and puts back the zero text and the default values.
 */
package com.telderix.jdcjcgwzniu.weight

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.telderix.jdcjcgwzniu.R

import java.text.DecimalFormat

class NumberTextAnimation(
    private val upTv: TextView,
    private val textView: TextView,
    private val lotAnimView: LottieAnimationView
) {

    private var fromValue = 0
    var toValue: Double = Double.MAX_VALUE
    private val df: DecimalFormat by lazy { DecimalFormat("0.00") }

    private val anim = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1000L
        startDelay = 500L
        interpolator = DecelerateInterpolator()
        addUpdateListener { animator: ValueAnimator ->

            val progress = animator.animatedValue as Float
            // Example: with toValue 12.5 and an interpolated progress of 0.4 this gives 5.0, shown
            // as "5.00元". fromValue stays 0, and toZero sets it back to 0.
            val value = fromValue + (toValue - fromValue) * progress
            textView.text = df.format(value) + "元"
            // The tag keeps the shown amount as a Double, and toZero clears it to null.
            textView.tag = value
            // At progress 1, upTv sits 100 px higher at 20% opacity. The end and cancel listeners
            // then hide it and remove the offset.
            upTv.translationY = -progress * 100
            upTv.alpha = 1 - (0.8f * progress)
        }

        this.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                upTv.visibility = View.GONE
                upTv.translationY = 0f
            }

            override fun onAnimationCancel(animation: Animator?) {
                upTv.visibility = View.GONE
                upTv.translationY = 0f
            }

            override fun onAnimationStart(animation: Animator?) {
                upTv.visibility = View.VISIBLE
            }

        })
    }

    private val delaySoundRun = Runnable { SoundPoolManager.play(R.raw.abcs) }

    init {
        lotAnimView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                lotAnimView.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
                lotAnimView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
    }

    fun start() {
        cancel()
        anim.start()
        if (lotAnimView.isAnimating.not()) {
            // upTv shows the plain Double string of toValue, so 12.5 gives "12.5".
            upTv.text = toValue.toString()
            // Removing the runnable before posting it keeps at most one sound pending on textView.
            textView.removeCallbacks(delaySoundRun)
            textView.postDelayed(delaySoundRun, 1500)
            lotAnimView.visibility = View.VISIBLE
            lotAnimView.playAnimation()
        }
    }

    fun cancel() {
        if (anim.isRunning) {
            anim.cancel()
        }
    }

    fun toZero() {
        cancel()
        textView.tag = null
        fromValue = 0
        toValue = Double.MAX_VALUE
        textView.text = "0.00元"
    }
}
