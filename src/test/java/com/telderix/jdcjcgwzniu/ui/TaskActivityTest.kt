/*
 * Tests the task screen's two ViewPager pages of task lists after StandIn.use() has run once for
 * the class. It claims tasks through the CongratulateGiftDialog, checks the badge count of
 * claimable daily tasks, the video task's countdown after a claim, and that a row marked 未完成 opens
 * no dialog. Rows are reached by page index and adapter position. Every claim is awaited with
 * waitFor because the row label and the badge change only after the claim's work completes.
 */
package com.telderix.jdcjcgwzniu.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.StandIn
import com.telderix.jdcjcgwzniu.answerRight
import com.telderix.jdcjcgwzniu.click
import com.telderix.jdcjcgwzniu.idle
import com.telderix.jdcjcgwzniu.login
import com.telderix.jdcjcgwzniu.shown
import com.telderix.jdcjcgwzniu.ui.activity.TaskActivity
import com.telderix.jdcjcgwzniu.waitFor
import com.telderix.jdcjcgwzniu.weight.dialog.CongratulateGiftDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = StandIn.use()
    }

    private fun TaskActivity.list(page: Int): RecyclerView =
        findViewById<ViewPager>(R.id.viewPager).getChildAt(page).findViewById(R.id.recyclerView)

    private fun RecyclerView.right(row: Int): TextView =
        findViewHolderForAdapterPosition(row)!!.itemView.findViewById(R.id.rightTv)

    @Test
    fun claimsTasksShowsBadgesAndCountdown() {
        login()
        // Called before the screen opens so the lists load with 20 right answers, enough for the
        // 每日答对20题 task to be claimable.
        answerRight(20)
        val activity = Robolectric.buildActivity(TaskActivity::class.java).setup().get()
        val daily = activity.list(0)
        // Both pages must be loaded before the badge assertions, as those counts cover both lists.
        waitFor { (daily.adapter?.itemCount ?: 0) > 0 && activity.list(1).adapter!!.itemCount > 0 }
        // video task and "每日答对20题" are claimable, no answer task yet
        assertEquals("2", activity.findViewById<TextView>(R.id.dayRedTv).text)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.dtRedTv).visibility)

        // Row 1 is the 20-answer daily task; after its claim and okTv its label becomes 已领取 and
        // the badge drops from 2 to 1.
        daily.right(1).performClick()
        waitFor { shown<CongratulateGiftDialog>() != null }
        shown<CongratulateGiftDialog>()!!.click(R.id.okTv)
        waitFor { daily.right(1).text == "已领取" }
        waitFor { activity.findViewById<TextView>(R.id.dayRedTv).text == "1" }

        // the video task: claimed, then the list reloads with its 30 s countdown
        Thread.sleep(510) // the list takes one click per 500 ms
        daily.right(0).performClick()
        waitFor { shown<CongratulateGiftDialog>() != null }
        shown<CongratulateGiftDialog>()!!.click(R.id.okTv)
        // A label ending in s is the countdown; a click during it must open no dialog, which the
        // final assertion checks after idle().
        waitFor { daily.right(0).text.endsWith("s") }
        Thread.sleep(510)
        daily.right(0).performClick()
        idle()
        assertNull(shown<CongratulateGiftDialog>())
    }

    @Test
    fun unfinishedOrCountingTaskIsNotClaimed() {
        login()
        val activity = Robolectric.buildActivity(TaskActivity::class.java).setup().get()
        val daily = activity.list(0)
        // More than two rows are awaited because row 2 is read and its view holder must be bound.
        waitFor { (daily.adapter?.itemCount ?: 0) > 2 }
        assertEquals("未完成", daily.right(2).text)
        daily.right(2).performClick()
        idle()
        assertNull(shown<CongratulateGiftDialog>())
    }
}
