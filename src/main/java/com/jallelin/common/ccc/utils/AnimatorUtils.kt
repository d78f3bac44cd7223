/*
 * Builds a float ValueAnimator in one call and hands each frame's value to the update lambda. The
 * caller must start it.
 */
package com.jallelin.common.ccc.utils

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator

object AnimatorUtils {

    /**
     * repeatCount -1 repeats forever; repeatMode 0 keeps the default (restart).
     */
    fun newValueAnimator(
        values: FloatArray,
        startDelay: Int,
        repeatCount: Int,
        repeatMode: Int,
        interpolator: TimeInterpolator?,
        listener: Animator.AnimatorListener?,
        duration: Long = 1000L,
        update: (Float) -> Unit
    ): ValueAnimator = ValueAnimator.ofFloat(*values).apply {
        this.duration = duration
        this.startDelay = startDelay.toLong()
        this.repeatCount = repeatCount
        if (repeatMode != 0) this.repeatMode = repeatMode
        interpolator?.let { this.interpolator = it }
        listener?.let { addListener(it) }
        // ofFloat animates floats, so the cast holds; the value passes through each listed value
        // in turn.
        addUpdateListener { update(it.animatedValue as Float) }
    }
}
