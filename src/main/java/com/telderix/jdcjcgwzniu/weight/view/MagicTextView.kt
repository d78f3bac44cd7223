/*
 * Draws stylised text in up to four passes, each layered on the last: a separate stroked TextView
 * for the outline, the normal text with an optional inner blur, an optional outer-shadow pass, and
 * an optional vertical gradient pass. Attributes read once in init decide which passes exist.
 * onMeasure copies the text to the outline view and measures it with the same specs, onLayout
 * sizes it and rebuilds the gradient for the current height, and onDraw paints in that fixed
 * order.
 */
package com.telderix.jdcjcgwzniu.weight.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.telderix.jdcjcgwzniu.R

@SuppressLint("AppCompatCustomView")
class MagicTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * Rebuilt in onLayout only when both gradient colors are nonzero; while null, onDraw skips the
     * gradient pass.
     */
    private var linearGradient: LinearGradient? = null

    /**
     * Zero means unset, so a color whose int value is 0 cannot serve as a gradient end.
     */
    private var startColor = 0
    private var endColor = 0
    /**
     * Any value above zero creates the outline view in init.
     */
    private var strokeWidth = 0f
    /**
     * When left at 0, the outline takes the view's own text color.
     */
    private var strokeColor = 0
    /**
     * Pixels added to the measured width, leaving room for slanted glyphs.
     */
    private var italicPaddingRight = 0
    /**
     * Any value above zero creates an INNER blur mask in init.
     */
    private var blurRadius = 0f

    private var innerShadow: Shadow? = null
    /**
     * Drawn as its own extra pass in onDraw.
     */
    private var outerShadow: Shadow? = null

    private var blurMask: BlurMaskFilter? = null

    /**
     * Never added to a parent; this view drives its measure, layout and draw by hand.
     */
    private var borderTv: TextView? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MagicTextView)
        startColor = array.getColor(R.styleable.MagicTextView_startColor, 0)
        endColor = array.getColor(R.styleable.MagicTextView_endColor, 0)
        strokeWidth = array.getDimension(R.styleable.MagicTextView_stroke_width, 0f)
        strokeColor = array.getColor(R.styleable.MagicTextView_stroke_color, 0)
        italicPaddingRight = array.getDimensionPixelSize(R.styleable.MagicTextView_italic_padding_right, 0)
        blurRadius = array.getFloat(R.styleable.MagicTextView_blur_radius, 0f)
        // The color attribute alone decides whether a shadow exists; radius and offsets default to
        // 0.
        if (array.hasValue(R.styleable.MagicTextView_inner_shadow_color)) {
            innerShadow = Shadow(array.getDimension(R.styleable.MagicTextView_inner_shadow_radius, 0f),
                array.getDimension(R.styleable.MagicTextView_inner_shadow_dx, 0f),
                array.getDimension(R.styleable.MagicTextView_inner_shadow_dy, 0f),
                array.getColor(R.styleable.MagicTextView_inner_shadow_color, 0))
        }
        if (array.hasValue(R.styleable.MagicTextView_outer_shadow_color)) {
            outerShadow = Shadow(array.getDimension(R.styleable.MagicTextView_outer_shadow_radius, 0f),
                array.getDimension(R.styleable.MagicTextView_outer_shadow_dx, 0f),
                array.getDimension(R.styleable.MagicTextView_outer_shadow_dy, 0f),
                array.getColor(R.styleable.MagicTextView_outer_shadow_color, 0))
        }
        array.recycle()
        if (blurRadius > 0) {
            blurMask = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.INNER)
        }
        if (strokeWidth > 0) {
            // Built from the same attrs and defStyle, so text size, typeface and padding match
            // this view.
            borderTv = TextView(context, attrs, defStyle).apply {
                setTextColor(if (strokeColor == 0) currentTextColor else strokeColor)
                gravity = this@MagicTextView.gravity
                paint.apply {
                    // 此处修改TextView的画笔宽度
                    this.strokeWidth = this@MagicTextView.strokeWidth
                    // 此处修改TextView的笔画连接处为圆角
                    this.strokeJoin = Paint.Join.ROUND
                    // 这里修改TextView为边框模式
                    this.style = Paint.Style.STROKE
                }
            }
        }
    }

    /**
     * Copied so the outline view measures under the same layout params.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        borderTv?.layoutParams = params
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 这一部分是核心内容，让描边TextView与本TextView文字内容保持一致
        borderTv?.let {
            // Comparing first avoids resetting text on every measure; postInvalidate schedules a
            // redraw with the new outline.
            if (it.text != text) {
                it.text = text;
                postInvalidate();
            }
        }

        // 重新计算本TextView的尺寸
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 使用与本TextView相同的尺寸信息定制描边TextView
        borderTv?.measure(widthMeasureSpec, heightMeasureSpec)

        // 添加文字斜体偏移量
        if (italicPaddingRight != 0) {
            // Example: a measured width of 200 px with padding 12 becomes 212, while the height is
            // unchanged.
            setMeasuredDimension(measuredWidth + italicPaddingRight, measuredHeight)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // 重置渐变
            if (startColor != 0 && endColor != 0) {
                // Runs top to bottom: with height 60, startColor sits at y 0 and endColor at y 60,
                // and CLAMP holds the end colors beyond that.
                linearGradient = LinearGradient(
                    0f, 0f,
                    0f, height.toFloat(),
                    startColor, endColor,
                    Shader.TileMode.CLAMP
                )
            }
            // Gives the outline view the same bounds, and only when they change.
            borderTv?.layout(left, top, right, bottom)
        }

    }

    /**
     * The outline is drawn first, so the fill passes cover its inner half and only its outer edge
     * shows.
     */
    override fun onDraw(canvas: Canvas) {
        // 首先绘制描边TextView
        borderTv?.draw(canvas)
        // The mask is never cleared, so it also applies to the shadow and gradient passes below.
        paint.maskFilter = blurMask
        super.onDraw(canvas)

        outerShadow?.let {
            // Temporarily replaces the paint's shadow for one extra pass; the next line restores
            // the view's own shadow.
            paint.setShadowLayer(it.radius, it.dx, it.dy, it.color)
            super.onDraw(canvas)
            // 恢复影响之前的影子效果
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        }

        // 开始绘制渐变色
        if (linearGradient != null) {
            paint.shader = linearGradient
            super.onDraw(canvas)
            // Cleared so the next frame's plain pass draws the normal text color.
            paint.shader = null
        }

    }

    data class Shadow(val radius: Float, val dx: Float, val dy: Float, val color: Int)

}
