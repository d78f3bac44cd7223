/*
 * Exercises the common utility module under Robolectric: preference defaults and removal, colour
 * spans, a throttled click listener, a countdown, two-way tab and pager syncing, tab indicator
 * widths, foreground and background tracking, and a loading dialog that closes itself. Most timed
 * behaviour is driven by advancing the shadow main looper with idleFor rather than waiting in real
 * time. The click test is the exception: it crosses its repeat window with a real Thread.sleep,
 * and only then idles the looper so the delayed lastClick callback can run.
 */
package com.jallelin.common

import android.app.Activity
import android.os.Looper
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jallelin.common.ccc.base.BaseApplication
import com.jallelin.common.ccc.utils.DensityUtils
import com.jallelin.common.ccc.utils.SPUtils
import com.jallelin.common.ccc.utils.SpannableUtils
import com.jallelin.common.ccc.utils.CountdownUtils
import com.jallelin.common.ccc.weight.AppFrontBackHelper
import com.jallelin.common.ccc.weight.LoadingDialog
import com.jallelin.common.ccc.weight.view.MTabLayout
import com.jallelin.common.ccc.weight.view.OnTabViewPagerSelectListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.jallelin.common.ccc.weight.view.setupWithViewPagerSelect
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Every test runs with BaseApplication as the Robolectric application, and the utilities below are
 * called without passing any context.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CommonUtilsTest {

    /**
     * A getter, so each use re-reads the shadow of the main looper; idleFor moves that looper's
     * clock forward and runs whatever falls due within the span.
     */
    private val mainLooper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun spUtilsDefaultsAndRemoval() {
        // Missing keys fall back to defaults instead of null: an empty string for getString and -1
        // for getInt.
        assertEquals("", SPUtils.getString("missing"))
        assertEquals(-1, SPUtils.getInt("missing"))
        SPUtils.put("uid", "42")
        SPUtils.put("tags", setOf("a"))
        assertEquals("42", SPUtils.getString("uid"))
        // The cast picks the Set overload of put, and putting null removes the key, so contains
        // reports false rather than finding an empty set.
        SPUtils.put("tags", null as Set<String>?)
        assertFalse(SPUtils.contains("tags"))
        // After remove, getString returns the "" default again.
        SPUtils.remove("uid")
        assertEquals("", SPUtils.getString("uid"))
    }

    @Test
    fun colorSpanEndMinusOneCountsBackFromTheEnd() {
        // With end -1, the 3 counts back from the end: "Total 120" has 9 characters, so the span
        // runs from 9 - 3 = 6 to 9, covering the digits.
        val tail = SpannableUtils.colorSpan("Total 120", 3, -1, android.R.color.black)
        val span = tail.getSpans(0, tail.length, ForegroundColorSpan::class.java).single()
        assertEquals(6, tail.getSpanStart(span))
        assertEquals(9, tail.getSpanEnd(span))

        // With a real end index, start and end are used as given, so 0 to 5 covers the first word.
        val given = SpannableUtils.colorSpan("Total 120", 0, 5, android.R.color.black)
        val span2 = given.getSpans(0, given.length, ForegroundColorSpan::class.java).single()
        assertEquals(0, given.getSpanStart(span2))
        assertEquals(5, given.getSpanEnd(span2))
    }

    @Test
    fun singleClickDropsRepeatsAndReportsTheLastClick() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        var lastClicks = 0
        // Clicks that come within 300 ms of a counted click are dropped, and lastClick is a
        // separate callback that the looper delivers later.
        view.setOnSingleClickListener(repeatTime = 300, lastClick = { lastClicks++ }) { clicks++ }

        view.performClick()
        // The second click falls inside the 300 ms window, so it is dropped and clicks stays at 1.
        view.performClick()
        assertEquals(1, clicks)
        // The window is crossed by sleeping for real for 350 ms, so the next click is counted
        // again.
        Thread.sleep(350)
        view.performClick()
        assertEquals(2, clicks)
        // lastClick has not fired yet because the looper has not run; after 500 ms of looper time
        // it fires once for all three clicks.
        assertEquals(0, lastClicks)
        mainLooper.idleFor(Duration.ofMillis(500))
        assertEquals(1, lastClicks)
    }

    @Test
    fun countdownTicksInSecondsThenEndsWithMinusOne() {
        // A zero-second countdown returns null and reports nothing.
        assertNull(CountdownUtils.startCountdown(0) {})
        val seen = ArrayList<Long>()
        CountdownUtils.startCountdown(2) { seen.add(it) }
        mainLooper.idleFor(Duration.ofMillis(2100))
        assertEquals(-1L, seen.last())
        // The filter ignores whether a first tick of 2 is reported, and requires exactly one tick
        // of 1 before the closing -1.
        assertEquals(listOf(1L), seen.dropLast(1).filter { it < 2 })
    }

    @Test
    fun tabsAndPagerDriveEachOther() {
        // TabLayout needs a Material or AppCompat theme to be built, so the application context is
        // wrapped in one.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val tabs = TabLayout(context)
        val pager = ViewPager(context)
        // A minimal two-page adapter in which each page is a TextView added straight into the
        // pager, so the page object and its view are the same.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int) = TextView(context).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        // Two tabs, one for each adapter page.
        repeat(2) { tabs.addTab(tabs.newTab()) }
        val events = ArrayList<String>()
        tabs.setupWithViewPagerSelect(pager, object : OnTabViewPagerSelectListener {
            override fun onSelected(tab: TabLayout.Tab?, customView: View?) { events.add("+${tab?.position}") }
            override fun onUnselected(tab: TabLayout.Tab?, customView: View?) { events.add("-${tab?.position}") }
        })

        // Selecting tab 1 moves the pager to page 1; setting the pager back to 0 selects tab 0
        // again.
        tabs.getTabAt(1)!!.select()
        assertEquals(1, pager.currentItem)
        pager.currentItem = 0
        assertEquals(0, tabs.selectedTabPosition)
        // The leading "+0" is reported at setup for the tab that is already selected; "-0 +1"
        // comes from the tab click and "-1 +0" from the pager change.
        assertEquals(listOf("+0", "-0", "+1", "-1", "+0"), events)
    }

    @Test
    fun tabIndicatorWidthReachesEveryTab() {
        // A real activity gives the tabs a window, so they are attached and laid out.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tabs = MTabLayout(ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light))
        repeat(2) { tabs.addTab(tabs.newTab().setText("t$it")) }
        activity.setContentView(tabs)

        tabs.setTabIndicatorWidth(40f)
        // Idling lets layout and any posted work finish before the widths are read.
        mainLooper.idle()

        // Child 0 of a TabLayout is its strip of tab views, one child per tab.
        val strip = tabs.getChildAt(0) as ViewGroup
        // 40 is in dp, and every tab's width equals dp2px(40), not only the selected tab's.
        assertEquals(listOf(DensityUtils.dp2px(40f), DensityUtils.dp2px(40f)), (0 until 2).map { strip.getChildAt(it).layoutParams.width })
    }

    @Test
    fun appFrontBackFollowsStartedActivities() {
        val events = ArrayList<String>()
        AppFrontBackHelper().register(object : AppFrontBackHelper.OnAppFrontBackListener {
            override fun onBack() { events.add("back") }
            override fun onFront() { events.add("front") }
        })
        // Starting the first activity gives the single "front"; the second start adds nothing
        // because the app is already in front.
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        first.pause().stop()
        assertEquals(listOf("front"), events)
        // "back" arrives only when the last started activity stops.
        second.pause().stop()
        assertEquals(listOf("front", "back"), events)
    }

    @Test
    fun loadingDialogShowsThenClosesAfterTwoSeconds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = LoadingDialog(activity)
        dialog.show()
        // The dialog is still showing after 1.5 s of looper time and gone by 2.5 s, so it closes
        // somewhere in that interval.
        mainLooper.idleFor(Duration.ofMillis(1500))
        assertTrue(dialog.isShowing)
        mainLooper.idleFor(Duration.ofMillis(1000))
        assertFalse(dialog.isShowing)
    }
}
