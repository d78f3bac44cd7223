/*
 * Floats a "+amount" label, but only while welfareTv is visible and an amount is given. start()
 * also starts the Lottie effect 500 ms later when that effect is idle. The label rise runs for 1.5
 * s after a 0.8 s delay. The posted runnable shows the Lottie view, and the listener hides it
 * again when its animation ends or is cancelled.
 */
package com.telderix.jdcjcgwzniu.weight

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView

class NumberUpWelFareAnimation(
    private val textView: TextView,
    private val welfareTv: TextView,
    internal val lotAnimView: LottieAnimationView
) {

    private val anim = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1500L
        startDelay = 800L
        interpolator = DecelerateInterpolator()
        addUpdateListener { animator: ValueAnimator ->

            val progress = animator.animatedValue as Float
            textView.translationY = -progress * 100
            textView.alpha = 1 - (0.8f * progress)
        }

        this.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                textView.visibility = View.GONE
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

    /**
     * One lazily built Runnable is used, so that removeCallbacks in start() matches the copy
     * posted earlier.
     */
    private val delayRunLot by lazy {
        Runnable {
            lotAnimView.visibility = View.VISIBLE
            lotAnimView.playAnimation()
        }
    }

    fun start(piggyBank: String?) {
        // Cancel runs before the checks, so a hidden welfareTv or a null amount still clears a
        // rising label.
        cancel()
        if (welfareTv.visibility != View.VISIBLE || piggyBank == null) {
            return
        }
        textView.text = "+$piggyBank"
        anim.start()
        // cancel() does not remove a pending delayRunLot, so the effect can still start after the
        // label has been stopped.
        if (lotAnimView.isAnimating.not()) {
            lotAnimView.removeCallbacks(delayRunLot)
            lotAnimView.postDelayed(delayRunLot, 500)
        }
    }

    fun cancel() {
        if (anim.isRunning) {
            anim.cancel()
        }
    }

}
