/*
 * Renders one day's welfare tasks and maps each row's status and type to a button code through
 * buttonType. convert uses that code for the label and the enabled state, and the child click
 * listener reports the same code through OnItemClick, so a row's label and its click result match.
 * setTodayIsSignIn has to be called before the rows bind, because a finished clock-in disables
 * type 1 rows.
 */
package com.telderix.jdcjcgwzniu.weight.dialog.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.bean.LimitwelfareBean

/**
 * desc：限时福利某一天的任务。按钮类型：1 打卡，2 去答题，3 去抢红包，4 看视频，5 立即领取；0 无操作
 */
class WelfareAdapter :
    BaseQuickAdapter<LimitwelfareBean.ItemBean.ItemListBean, BaseViewHolder>(R.layout.item_welfare) {

    interface OnItemClick {
        fun onResult(type: Int, item: LimitwelfareBean.ItemBean.ItemListBean)
    }

    /**
     * Stored only so the caller can read it back through tabPosition. The click lambda's own
     * position parameter shadows it.
     */
    private var position = 0
    val tabPosition: Int get() = position
    private var todayIsSignIn: Int? = null
    private var onItemClick: OnItemClick? = null

    init {
        addChildClickViewIds(R.id.stateTv)
        setOnItemChildClickListener { _, _, position ->
            val item = data[position]
            val type = buttonType(item)
            // Code 0 is dropped here as well as disabled in convert.
            if (type != 0) onItemClick?.onResult(type, item)
        }
    }

    fun setTabPosition(position: Int) {
        this.position = position
    }

    /**
     * todayIsSignIn: 1 when today's clock-in is done.
     */
    fun setTodayIsSignIn(todayIsSignIn: Int?) {
        this.todayIsSignIn = todayIsSignIn
    }

    fun setOnItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    /**
     * status 1: done, to receive; 2: received; else the task's own type, a clock-in only once a day.
     */
    internal fun buttonType(item: LimitwelfareBean.ItemBean.ItemListBean) = when {
        // Cases are checked in order, and status takes priority over type. Example: type 1 with
        // status 1 gives 5 even after today's clock-in; type 1 with status 0 and todayIsSignIn 1
        // gives 0; type 5 or higher gives 0.
        item.status == 2 -> 0
        item.status == 1 -> 5
        item.type == 1 && todayIsSignIn == 1 -> 0
        item.type in 1..4 -> item.type
        else -> 0
    }

    override fun convert(holder: BaseViewHolder, item: LimitwelfareBean.ItemBean.ItemListBean) {
        val type = buttonType(item)
        holder.setText(R.id.titleTv, "${item.title} (${item.complatNum}/${item.cond_number})")
            .setText(R.id.moneyTv, "${item.money}元")
            .setText(R.id.stateTv, when (type) {
                1 -> "打卡"
                2 -> "去答题"
                3 -> "去抢红包"
                4 -> "看视频"
                5 -> "立即领取"
                else -> if (item.status == 2) "已领取" else "已打卡"
            })
        holder.getView<View>(R.id.stateTv).isEnabled = type != 0
    }
}
