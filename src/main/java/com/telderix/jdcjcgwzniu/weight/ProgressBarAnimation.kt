/*
 * Eases a ProgressBar from where it last stopped to toPro over one second, after a 300 ms delay.
 * Callers set toPro and then call start. Ending or cancelling the animation copies the bar's
 * progress into fromPro, so the next start continues from the value the bar stopped at. toZero
 * stops the animation and puts both ends and the bar back to 0.
 */
package com.telderix.jdcjcgwzniu.weight

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar

class ProgressBarAnimation(private val progressBar: ProgressBar) {

    var toPro: Int = 0

    private var fromPro: Int = 0

    private val anim = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1000L
        startDelay = 300L
        interpolator = DecelerateInterpolator()
        addUpdateListener {
            // Linear blend of the two ends by the animated fraction, e.g. fromPro 20, toPro 80,
            // fraction 0.5 gives 20 + 60 × 0.5 = 50.
            progressBar.progress =
                (fromPro + (toPro - fromPro) * (it.animatedValue as Float)).toInt()
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                fromPro = progressBar.progress
            }

            override fun onAnimationCancel(animator: Animator) {
                fromPro = progressBar.progress
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
    }

    fun start() {
        // Cancelling a running animation first makes the cancel listener store the current
        // progress as the new starting point.
        cancel()
        anim.start()
    }

    fun cancel() {
        if (anim.isRunning) {
            anim.cancel()
        }
    }

    fun toZero(){
        cancel()
        fromPro = 0
        toPro = 0
        progressBar.progress = fromPro
    }
}
