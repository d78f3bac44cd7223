/*
 * Day tabs for the welfare panel. A click sets isCheck only on the tapped tab, redraws every tab
 * and passes that day's task list to OnItemClick. Until any tab is checked, convert highlights the
 * tab at position whatDay - 1.
 */
package com.telderix.jdcjcgwzniu.weight.dialog.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.bean.LimitwelfareBean

/**
 * desc：限时福利的天数标签；未选过时选中当天（whatDay 从 1 起）
 */
class WelfareTabAdapter : BaseQuickAdapter<LimitwelfareBean.ItemBean, BaseViewHolder>(R.layout.item_welfare_tab) {

    interface OnItemClick {
        fun onResult(position: Int, list: List<LimitwelfareBean.ItemBean.ItemListBean>)
    }

    private var whatDay = 1
    private var onItemClick: OnItemClick? = null

    init {
        setOnItemClickListener { _, _, position ->
            data.forEachIndexed { index, itemBean -> itemBean.isCheck = index == position }
            // A full redraw is needed because the previously checked tab changes colour too.
            notifyDataSetChanged()
            onItemClick?.onResult(position, data[position].list)
        }
    }

    fun setWhatDay(whatDay: Int) {
        this.whatDay = whatDay
    }

    fun setOnItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    override fun convert(holder: BaseViewHolder, item: LimitwelfareBean.ItemBean) {
        // Example: whatDay 3 with no checked tab highlights position 2; once any tab is checked,
        // whatDay no longer counts.
        val selected = item.isCheck || (data.none { it.isCheck } && holder.adapterPosition == whatDay - 1)
        holder.setText(R.id.dayTv, item.title)
            .setTextColorRes(R.id.dayTv, if (selected) R.color.color_f37 else R.color.color_b6)
    }
}
