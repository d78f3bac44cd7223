/*
 * Links a TabLayout and a ViewPager in both directions and adds tabs built from a layout resource.
 * Selecting a tab moves the pager and notifies the select listener. Selecting a page selects its
 * tab, which runs the same tab listener in turn.
 */
package com.jallelin.common.ccc.weight.view

import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

fun TabLayout.setupWithViewPagerSelect(viewPager: ViewPager?, selectListener: OnTabViewPagerSelectListener) {
    // Tab 0 is reported at once, before any listener is attached; with no tabs yet, onSelected
    // receives null for both arguments.
    val tab = getTabAt(0)
    selectListener.onSelected(tab, tab?.customView)
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let {
                viewPager?.currentItem = it.position
            }
            // Called even when tab is null, so listeners must handle a null tab and view.
            selectListener.onSelected(tab, tab?.customView)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            selectListener.onUnselected(tab, tab?.customView)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    })
    viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            val tabAt = getTabAt(position)
            // Selecting a tab that is already selected only reaches onTabReselected, which does
            // nothing, so a tab click and the page change it causes don't loop.
            tabAt?.select()
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

    })
}

/**
 * Inflated without a parent, so the resource root's layout params are dropped. The new tab goes
 * last, and the view is returned for the caller to fill.
 */
fun TabLayout.addCustomTab(layoutId: Int): View {
    val view = LayoutInflater.from(this.context).inflate(layoutId, null, false)
    val tab = this.newTab()
    tab.customView = view
    this.addTab(tab)
    return view
}
