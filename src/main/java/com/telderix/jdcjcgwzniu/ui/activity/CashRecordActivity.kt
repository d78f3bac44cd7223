/*
 * Builds the cash record screen: a back button that closes the activity, a fixed title, and a
 * ViewPager whose pages come from the fragments list. initView fills that list first, then creates
 * an adapter that reads from it and attaches the adapter to the pager.
 */
package com.telderix.jdcjcgwzniu.ui.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.weight.view.MediumBoldTextView
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.ui.fragment.CashRecordFragment

class CashRecordActivity : BaseActivity() {
    /**
     * Three status labels; the shown code uses them only to size the pager's offscreen page limit,
     * which becomes 3.
     */
    private val titles by lazy { listOf("提现成功", "审核中", "提现失败") }

    private val fragments by lazy { ArrayList<CashRecordFragment>() }

    override fun getLayoutRes(): Int = R.layout.activity_cash_record

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.leftBarImg).setOnSingleClickListener { finish() }

        findViewById<MediumBoldTextView>(R.id.titleBarTv).text = "提现记录"

        // Must run before the adapter is attached, since getCount reads fragments.size; the pager
        // ends up with one page.
        fragments.add(CashRecordFragment.newInstance())

        object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            // Returns the stored instance for each position, so page order follows the list order.
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        }.apply {
            findViewById<ViewPager>(R.id.viewPager).also {
                it.offscreenPageLimit = titles.size
                it.adapter = this
            }
        }
    }
}
