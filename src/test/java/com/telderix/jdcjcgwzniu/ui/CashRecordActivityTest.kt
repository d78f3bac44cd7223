/*
 * Checks the cash record screen against the server through the first ViewPager page's list, each
 * tab fragment on its own, and the per-state texts. login() gives a fresh user, and call waits for
 * a callback-based request to finish, so the record exists before the screen opens.
 */
package com.telderix.jdcjcgwzniu.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jallelin.common.ccc.net.onCallback
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.StandIn
import com.telderix.jdcjcgwzniu.call
import com.telderix.jdcjcgwzniu.login
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.net.bean.CashRecordListBean
import com.telderix.jdcjcgwzniu.ui.activity.CashRecordActivity
import com.telderix.jdcjcgwzniu.ui.adapter.CashRecordAdapter
import com.telderix.jdcjcgwzniu.ui.fragment.CashRecordFragment
import com.telderix.jdcjcgwzniu.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CashRecordActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = StandIn.use()
    }

    private fun open(): RecyclerView {
        val activity = Robolectric.buildActivity(CashRecordActivity::class.java).setup().get()
        // The ViewPager's first child is the first tab's page.
        return activity.findViewById<ViewPager>(R.id.viewPager).getChildAt(0).findViewById(R.id.recyclerView)
    }

    private fun RecyclerView.text(row: Int, id: Int) =
        findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun listsRecordsOrShowsEmptyView() {
        val uid = login()
        val empty = open()
        // With no records the adapter shows an empty view, which counts as its single item.
        waitFor { (empty.adapter as CashRecordAdapter).hasEmptyView() }
        assertEquals(1, empty.adapter!!.itemCount) // the empty view

        // A coupon withdrawal of "1" creates one record, listed as -0.3 and under review.
        call<Any> { done -> apiService().redCouponsCashApi(uid, "1").onCallback(null) { done(it) } }
        val list = open()
        waitFor { (list.adapter as CashRecordAdapter).data.size == 1 }
        assertEquals("红包券提现", list.text(0, R.id.typeTv))
        assertEquals("-0.3", list.text(0, R.id.moneyTv))
        assertEquals("审核中", list.text(0, R.id.stateTv))
    }

    @Test
    fun eachTabListsItsOwnRecords() {
        val uid = login()
        call<Any> { done -> apiService().redCouponsCashApi(uid, "1").onCallback(null) { done(it) } }
        val activity = Robolectric.buildActivity(CashRecordActivity::class.java).setup().get()
        // 提现成功, 审核中, 提现失败: the one record is under review
        val sizes = (0..2).map { index ->
            val tab = CashRecordFragment().apply { arguments = Bundle().apply { putInt("index", index) } }
            // commitNow adds the fragment at once, so tab.view is non-null on the next line.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
            val adapter = tab.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter as CashRecordAdapter
            // A tab has finished loading once it shows rows or its empty view.
            waitFor { adapter.data.isNotEmpty() || adapter.hasEmptyView() }
            adapter.data.size
        }
        assertEquals(listOf(0, 1, 0), sizes)
    }

    @Test
    fun recordStatesHaveTheirTexts() {
        val list = open()
        // A fresh adapter is fed by hand, with the last constructor argument as the state 0, 1, 2;
        // state 0 is under review, while that record sits in tab index 1.
        val adapter = CashRecordAdapter()
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        adapter.setList((0..2).map { CashRecordListBean(1, "提现", 0L, "1", it) })
        // An exact width and a layout pass make all three rows bind.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("审核中", "提现成功", "提现失败"), (0..2).map { list.text(it, R.id.stateTv) })
    }
}
