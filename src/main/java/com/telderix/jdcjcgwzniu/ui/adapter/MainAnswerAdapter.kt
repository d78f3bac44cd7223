/*
 * Shows each answer option's text in item_main_answer and staggers the entry animation of the
 * items. An option whose isTs is 1 gets the error image as its background, and any other value
 * gets sel_answer_item.
 */
package com.telderix.jdcjcgwzniu.ui.adapter

import android.animation.Animator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.bean.AnswerListOptionBean

class MainAnswerAdapter : BaseQuickAdapter<AnswerListOptionBean, BaseViewHolder>(R.layout.item_main_answer) {

    override fun convert(holder: BaseViewHolder, item: AnswerListOptionBean) {
        holder.setBackgroundResource(
            R.id.contentTv, when (item.isTs) {
                1 -> R.mipmap.ic_answer_item_error
                else -> R.drawable.sel_answer_item
            }
        )
            .setText(R.id.contentTv, item.item)
    }

    override fun startAnim(anim: Animator, index: Int) {
        // The delay grows by 120 ms per position from a 100 ms base, so index 0 waits 100 ms and
        // index 2 waits 340 ms.
        anim.setStartDelay((index * 120 + 100).toLong())
        super.startAnim(anim, index)
    }
}
