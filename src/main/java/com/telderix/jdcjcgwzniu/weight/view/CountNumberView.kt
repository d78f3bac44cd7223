/*
 * Counts the text up from 0 to the target over one second. A new call cancels the running animator
 * first, so two counts never write the text at once. The format receives the current value as a
 * Float.
 */
package com.telderix.jdcjcgwzniu.weight.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 数字滚动：从 0 增长到目标值，按 format 显示（如 "%1$01.0f"）
 */
class CountNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {

    private var animator: ValueAnimator? = null

    fun showNumberWithAnimation(number: Number, format: String) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, number.toFloat()).apply {
            duration = 1000
            addUpdateListener { text = String.format(format, it.animatedValue as Float) }
            start()
        }
    }
}
