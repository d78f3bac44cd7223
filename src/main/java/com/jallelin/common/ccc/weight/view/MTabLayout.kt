/*
 * Extends the Material TabLayout so that tab sizes can be forced past its built-in limits. At
 * construction, reflection writes 10 into TabLayout's private scrollableTabMinWidth field.
 * setTabIndicatorWidth posts its work to run later. That work resizes every tab view held by the
 * strip, then writes the same field again.
 */
package com.jallelin.common.ccc.weight.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.jallelin.common.ccc.utils.DensityUtils

class MTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {
    fun setTabIndicatorWidth(width: Float) {
        // Deferred with post, so it runs on the UI thread after the pending work and acts on
        // whatever tabs the strip holds at that moment.
        post(object : Runnable {
            override fun run() {
                // Any reflection failure silently abandons the remaining tabs and the min-width
                // change.
                try {
                    //拿到tabLayout的mTabStrip属性
                    val mTabStrip = getChildAt(0) as LinearLayout
                    val childCount = mTabStrip.childCount
                    for (i in 0 until childCount) {
                        val tabView = mTabStrip.getChildAt(i)
                        //拿到tabView的textView属性
                        val mTextViewField =
                            tabView.javaClass.getDeclaredField("textView")
                        mTextViewField.isAccessible = true
                        // width is in dp: DensityUtils.dp2px converts it to pixels, and the same
                        // width goes to every tab whatever its text.
                        tabView.layoutParams.width = DensityUtils.dp2px(width)
                    }
                    // The layout params were changed in place, so a new layout pass is needed for
                    // the widths to take effect.
                    mTabStrip.requestLayout()
                    val field = TabLayout::class.java.getDeclaredField("scrollableTabMinWidth")
                    field.isAccessible = true
                    field[this@MTabLayout] =10
                } catch (e: Exception) {
                }
            }
        })
    }

    init {
        tabMinWidth();
    }

    /**
     * Reflection targets a private field name of TabLayout; if no such field exists, the exception
     * is swallowed and the default minimum width stays.
     */
    private fun tabMinWidth() {
        try {
            val field = TabLayout::class.java.getDeclaredField("scrollableTabMinWidth")
            field.isAccessible = true
            field[this] =10
        } catch (e: Exception) {
        }
    }
}
