/*
 * Floats the image up 12 px and back every 2 s, repeating without end while the view is attached.
 * The animator starts on attach and is cancelled on detach, so it does not keep running for a
 * detached view.
 */
package com.telderix.jdcjcgwzniu.weight.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 首页漂浮气泡：显示期间上下浮动
 */
class BallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {

    private val floatAnim = ObjectAnimator.ofFloat(this, "translationY", 0f, -12f, 0f).apply {
        duration = 2000
        repeatCount = ValueAnimator.INFINITE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        floatAnim.start()
    }

    override fun onDetachedFromWindow() {
        floatAnim.cancel()
        super.onDetachedFromWindow()
    }
}
