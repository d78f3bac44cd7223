/*
 * Lists three fixed pocket-money withdrawal options and handles taps on each row's withdraw
 * button. The list is built in memory in initView without any request, so item state is rebuilt
 * every time initView runs. The child-click listener reads the tapped item's istx flag, shows a
 * toast, clears the flag and then rebinds that row.
 */
package com.telderix.jdcjcgwzniu.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.MediumBoldTextView
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.bean.PinMoneyBean
import com.telderix.jdcjcgwzniu.ui.adapter.PinMoneyAdapter
import com.telderix.jdcjcgwzniu.utils.AdUtils

class PinMoneyActivity : BaseActivity() {
    private val adapter by lazy { PinMoneyAdapter() }

    override fun getLayoutRes(): Int {
        return R.layout.activity_pin_money
    }

    override fun initView(savedInstanceState: Bundle?) {
        AdUtils.updateCurrentActivity(this)
        findViewById<ImageView>(R.id.leftBarImg).setOnSingleClickListener {
            finish()
        }


        findViewById<MediumBoldTextView>(R.id.titleBarTv).text = "零花钱"
        var list = arrayListOf<PinMoneyBean>()
        list.add(PinMoneyBean("0.3", 20, "111",true))
        list.add(PinMoneyBean("0.5", 60, "111",false))
        list.add(PinMoneyBean("1.0", 30, "111",false))
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setList(list)

        findViewById<TextView>(R.id.tvPlayVideo).setOnClickListener {

        }

        // Only clicks on tvToPinMoney are handled; clicks on any other child view do nothing.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            if (view.id == R.id.tvToPinMoney) {
                val item = adapter.getItem(i)
                item?.apply {
                    // A true istx gives the success toast once and is then cleared, so a second
                    // tap on the same row shows the not-reached toast.
                    if (istx) {
                        ToastUtils.showCenter("提现成功")
                        istx = false
                    } else {
                        ToastUtils.showCenter("提现未达标")
                    }
                    // Rebinds only row i, so the adapter redraws it from the changed flag while
                    // the other rows stay as they are.
                    adapter.notifyItemChanged(i)
                }
            }
        }
    }

    override fun initData() {

    }
}
