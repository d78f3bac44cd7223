/*
 * Shows a two-tab task screen where each tab is backed by a TaskItemFragment that learns its
 * position from an "index" argument, with the pages shown in a ViewPager. initView builds each tab
 * and its fragment in the same loop so that tab N and page N line up, then links the tab layout to
 * the pager and restyles tab labels on selection. initData asks LoginUtils for fresh counts and
 * shows each count on its badge only when it is above zero. Destroying the screen posts on the
 * user-info bus key.
 */
package com.telderix.jdcjcgwzniu.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.weight.view.MTabLayout
import com.jallelin.common.ccc.weight.view.MediumBoldTextView
import com.jallelin.common.ccc.weight.view.OnTabViewPagerSelectListener
import com.jallelin.common.ccc.weight.view.addCustomTab
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.jallelin.common.ccc.weight.view.setupWithViewPagerSelect
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.bean.TaskCompleteCountBean
import com.telderix.jdcjcgwzniu.ui.fragment.TaskItemFragment
import com.telderix.jdcjcgwzniu.utils.AdUtils
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.jeremyliao.liveeventbus.LiveEventBus

class TaskActivity : BaseActivity() {
    /**
     * The order of these labels sets each fragment's "index" argument and the page count, so
     * adding a title adds both a tab and a page.
     */
    private val titles by lazy { listOf("每日任务", "答题任务") }
    /**
     * Filled in initView in the same order as titles, and the pager adapter reads from it
     * directly, so pager position N is always fragments[N].
     */
    private val fragments: ArrayList<TaskItemFragment> by lazy { arrayListOf() }
    override fun getLayoutRes(): Int = R.layout.activity_task

    override fun initView(savedInstanceState: Bundle?) {
        AdUtils.updateCurrentActivity(this)
        findViewById<ImageView>(R.id.leftBarImg).setOnSingleClickListener { finish() }
        findViewById<MediumBoldTextView>(R.id.titleBarTv).text = "任务"
        val tabLayout = findViewById<MTabLayout>(R.id.tabLayout)
        // Each pass adds a tab and then its fragment, keeping the two in step; for example, the
        // second title gets a fragment whose "index" is 1.
        titles.forEachIndexed { index, title ->
            tabLayout.addCustomTab(layoutId = R.layout.cash_tab_title_layout).run {
                this.findViewById<TextView>(R.id.tabNameTv).text = title
            }
            fragments.add(TaskItemFragment.newInstance().apply {
                val bundle = Bundle()
                bundle.putInt("index", index)
                arguments = bundle
            })
        }
        // getItem hands back fragments that were already created above rather than building new
        // ones, so the adapter's size always equals the number of titles.
        val fragmentAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
            override fun getCount(): Int {
                return fragments.size
            }
        }
        findViewById<ViewPager>(R.id.viewPager).let { viewPager ->
            viewPager.offscreenPageLimit = titles.size
            viewPager.adapter = fragmentAdapter
            // Selected tab labels are drawn at full opacity and faux-bold, and unselected ones at
            // half opacity with normal weight; a tab without a custom view is left unchanged.
            tabLayout.setupWithViewPagerSelect(viewPager, object : OnTabViewPagerSelectListener {
                override fun onUnselected(tab: TabLayout.Tab?, customView: View?) {
                    customView?.let {
                        it.findViewById<TextView>(R.id.tabNameTv).let { tv ->
                            tv.alpha = 0.5f
                            tv.paint.isFakeBoldText = false
                        }
                    }
                }

                override fun onSelected(tab: TabLayout.Tab?, customView: View?) {
                    customView?.let {
                        it.findViewById<TextView>(R.id.tabNameTv).let { tv ->
                            tv.alpha = 1f
                            tv.paint.isFakeBoldText = true
                        }
                    }

                }
            })
        }
    }

    override fun initData() {
        // Asks for the latest counts. The observer below updates both badges each time
        // LoginUtils.bus_key_task_count is posted while this activity is active.
        LoginUtils.notifyTaskCount()
        // A null bean counts as zero for both fields, so both badges are hidden.
        LiveEventBus.get(LoginUtils.bus_key_task_count, TaskCompleteCountBean::class.java).observe(this) { bean ->
            val dayCount = bean?.daytaskCount ?: 0
            findViewById<TextView>(R.id.dayRedTv).let { tv ->
                if (dayCount > 0) {
                    tv.visibility = View.VISIBLE
                    tv.text = bean?.daytaskCount.toString()
                } else {
                    tv.visibility = View.GONE
                }
            }
            findViewById<TextView>(R.id.dtRedTv).let { tv ->
                if ((bean?.subjectCount ?: 0) > 0) {
                    tv.visibility = View.VISIBLE
                    tv.text = bean?.subjectCount.toString()
                } else {
                    tv.visibility = View.GONE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts a null payload so that anything observing the user-info key gets a signal when
        // this screen goes away.
        LiveEventBus.get<Any?>(LoginUtils.bus_key_notify_user_info).post(null)
    }
}
