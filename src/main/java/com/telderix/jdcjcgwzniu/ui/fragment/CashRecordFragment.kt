/*
 * Loads the signed-in user's cash records from the server and shows them in a list. In lazyInit,
 * an optional "index" argument is turned into a record type, the request is sent with the user's
 * uid, and the reply's data replaces the adapter's list.
 */
package com.telderix.jdcjcgwzniu.ui.fragment

import androidx.recyclerview.widget.RecyclerView

import com.jallelin.common.ccc.base.BaseFragment
import com.jallelin.common.ccc.net.onCallback
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.ui.adapter.CashRecordAdapter
import com.telderix.jdcjcgwzniu.utils.LoginUtils

class CashRecordFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = CashRecordFragment()
    }

    private val adapter by lazy { CashRecordAdapter() }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_cash_record
    }

    override fun initView() {
    }

    override fun lazyInit() {
        val index = arguments?.getInt("index") ?: 0
        // view!! throws if lazyInit runs before the fragment's view exists or after it is
        // destroyed.
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        val type = when (index) {
            0 -> 1
            1 -> 0
            else -> index
        }
        // Tabs are swapped: index 0 maps to type 1, index 1 to type 0, and any other index passes
        // through unchanged. A page given no index sends no type and lists every record.
        cashRecordListApi(type.takeIf { arguments?.containsKey("index") == true })
    }


    private fun cashRecordListApi(type: Int?) {
        // A missing uid is sent as an empty string rather than skipping the request.
        apiService().cashRecordListApi(LoginUtils.uid ?: "", type)
            .onCallback(context, loadingDialog) {
                adapter.setList(it.data)
                // The empty layout is attached only the first time an empty or null list comes
                // back, and hasEmptyView stops it being added again on later loads.
                if (!adapter.hasEmptyView() && it.data.isNullOrEmpty()) {
                    adapter.setEmptyView(R.layout.empty_not_data)
                }
            }
    }

}
