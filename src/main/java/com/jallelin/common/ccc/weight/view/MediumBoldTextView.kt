/*
 * Draws text heavier than normal by stroking each glyph's outline as well as filling it. The
 * stroke width comes from the boldStrokeWidth attribute and defaults to 1f. It is applied to the
 * paint just before every draw.
 */
package com.jallelin.common.ccc.weight.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.jallelin.common.R

class MediumBoldTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr){
    private val strokeWidth:Float
    private val strokeColor:Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediumBoldTextView,defStyleAttr,0)
        // Read as a plain float rather than a dimension, so it becomes the paint's stroke width in
        // pixels unchanged.
        strokeWidth = typedArray.getFloat(R.styleable.MediumBoldTextView_boldStrokeWidth, 1f)
        strokeColor = typedArray.getColor(R.styleable.MediumBoldTextView_boldStrokeColor, Color.TRANSPARENT)
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // FILL_AND_STROKE centres the stroke on each outline, so a width of 1f thickens every edge
        // by about half a pixel on each side.
        with(paint){
            strokeWidth = this@MediumBoldTextView.strokeWidth
            style = Paint.Style.FILL_AND_STROKE
        }
        // The paint must be set up before super.onDraw, which renders the text with it.
        super.onDraw(canvas)
    }

}
