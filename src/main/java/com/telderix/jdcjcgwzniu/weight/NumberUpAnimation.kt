package com.telderix.jdcjcgwzniu.weight

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView

/**
 * Floats a "+amount" label up while a Lottie effect plays, but only while piggyLy is visible.
 */
class NumberUpAnimation(private val textView: TextView, private val piggyLy: LinearLayout, private val lotAnimView: LottieAnimationView) {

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

            // Hiding and resetting on both end and cancel keep a later start from beginning at the
            // raised position.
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

    fun start(piggyBank: String?) {
        // Cancelling first ends any running rise, which hides the label and resets it. With piggyLy
        // hidden the call then stops, so nothing is shown.
        cancel()
        if (piggyLy.visibility != View.VISIBLE || piggyBank == null) {
            return
        }
        textView.text = "+$piggyBank"
        anim.start()
        // A Lottie already playing is left to finish rather than restarted.
        if (lotAnimView.isAnimating.not()) {
            lotAnimView.visibility = View.VISIBLE
            lotAnimView.playAnimation()
        }
    }

    fun cancel() {
        // isStarted also covers the start delay, when isRunning is still false.
        if (anim.isStarted) {
            anim.cancel()
        }
    }

}
