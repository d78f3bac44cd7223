/*
 * Lists contribution detail entries in a RecyclerView inside a full-width, dimmed dialog that
 * closes from its close image. The given list goes straight to ContributeDetailAdapter, so nothing
 * is copied or filtered here.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.os.Bundle
import android.view.WindowManager
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.bean.ContributeDetailBean
import com.telderix.jdcjcgwzniu.weight.dialog.adapter.ContributeDetailAdapter
import androidx.fragment.app.FragmentActivity
import kotlinx.android.synthetic.main.dialog_contribute_detail.*
import java.util.ArrayList

class ContributeDetailDialog(activity: FragmentActivity, private val list: ArrayList<out ContributeDetailBean>?) : BaseDialog(activity) {

    /**
     * Lazy, so the adapter is built on first access in onCreate. A null list is passed through as
     * it is.
     */
    private val adapter by lazy {
        ContributeDetailAdapter(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_contribute_detail)
        window?.attributes?.apply {
            // Only width is forced to full screen, so the layout decides the height.
            dimAmount = 0.7f
            width = WindowManager.LayoutParams.MATCH_PARENT
        }
        recyclerView.adapter = adapter
        closeImg.setOnSingleClickListener { dismiss() }
    }
}
