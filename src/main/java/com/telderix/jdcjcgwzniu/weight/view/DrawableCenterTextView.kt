package com.telderix.jdcjcgwzniu.weight.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 左侧图标与文字作为一个整体水平居中
 */
class DrawableCenterTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {

    override fun onDraw(canvas: Canvas) {
        val left = compoundDrawables[0]
        if (left != null) {
            // Text and icon are drawn from the start, then shifted right by half the free width.
            val bodyWidth = paint.measureText(text.toString()) + compoundDrawablePadding + left.intrinsicWidth
            canvas.translate((width - paddingLeft - paddingRight - bodyWidth) / 2, 0f)
        }
        super.onDraw(canvas)
    }
}
