// Replacement for Curtain's guide layer (com.qw.curtain.lib, no registry serves it): a full-screen
// layer over the activity, dimmed except over the highlighted view, with the top view inflated in it.
package com.qw.curtain.lib

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Region
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity

class Curtain(private val activity: FragmentActivity) {

    private var highlight: View? = null
    @LayoutRes private var topLayoutId = 0
    internal var layer: FrameLayout? = null

    fun with(view: View): Curtain {
        highlight = view
        return this
    }

    fun setTopView(@LayoutRes layoutId: Int): Curtain {
        topLayoutId = layoutId
        return this
    }

    /**
     * show() and dismiss() are internal here, so only CurtainFlow can show or close a curtain,
     * whereas the public Curtain library lets a caller show a single curtain directly with show().
     */
    internal fun show() {
        val layer = Layer()
        if (topLayoutId != 0) LayoutInflater.from(activity).inflate(topLayoutId, layer, true)
        (activity.window.decorView as ViewGroup).addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.layer = layer
    }

    internal fun dismiss() {
        layer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        layer = null
    }

    @SuppressLint("ViewConstructor")
    private inner class Layer : FrameLayout(activity) {
        init {
            setWillNotDraw(false)
            isClickable = true
        }

        @Suppress("DEPRECATION")
        override fun onDraw(canvas: Canvas) {
            canvas.save()
            highlight?.let {
                val at = IntArray(2).also { a -> it.getLocationInWindow(a) }
                val own = IntArray(2).also { a -> getLocationInWindow(a) }
                val left = (at[0] - own[0]).toFloat()
                val top = (at[1] - own[1]).toFloat()
                canvas.clipRect(left, top, left + it.width, top + it.height, Region.Op.DIFFERENCE)
            }
            canvas.drawColor(Color.argb(0xAA, 0, 0, 0))
            canvas.restore()
        }
    }
}
