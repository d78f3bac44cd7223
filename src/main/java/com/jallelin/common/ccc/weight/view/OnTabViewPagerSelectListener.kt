/*
 * Reports tab selection changes with the tab and its custom view, both nullable.
 */
package com.jallelin.common.ccc.weight.view

import android.view.View
import com.google.android.material.tabs.TabLayout

interface OnTabViewPagerSelectListener {
    fun onSelected(tab: TabLayout.Tab?, customView: View?)
    fun onUnselected(tab: TabLayout.Tab?, customView: View?)
}
