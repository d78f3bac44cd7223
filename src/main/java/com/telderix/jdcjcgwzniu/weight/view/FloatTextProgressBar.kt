/*
 * Lays a TextView over a horizontal ProgressBar and slides the text so its right edge sits at the
 * end of the filled part. Every change of progress or text, and every layout pass, recomputes the
 * offset in moveText, because the widths it uses are known only after layout.
 */
package com.telderix.jdcjcgwzniu.weight.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.telderix.jdcjcgwzniu.R

/**
 * 进度条，文字浮在进度的末端；内部进度条的 id 为 progressBar
 */
class FloatTextProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        id = R.id.progressBar
    }
    private val textView = TextView(context)

    init {
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setMax(max: Int) {
        progressBar.max = max
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
        moveText()
    }

    fun setText(text: String) {
        textView.text = text
        moveText()
    }

    private fun moveText() {
        // The text's end follows the progress end, kept inside the bar.
        val end = if (progressBar.max > 0) width * progressBar.progress / progressBar.max else 0
        textView.translationX = (end - textView.width).coerceIn(0, (width - textView.width).coerceAtLeast(0)).toFloat()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        moveText()
    }
}
