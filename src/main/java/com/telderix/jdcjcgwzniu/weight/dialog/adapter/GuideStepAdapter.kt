/*
 * Shows each guide step's tip with a done or not-done label taken from isCheck. No list is given
 * at construction, so rows appear only once a caller sets them.
 */
package com.telderix.jdcjcgwzniu.weight.dialog.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.bean.GuideBean

/**
 * desc：引导步骤，已完成的步骤显示为选中
 */
class GuideStepAdapter : BaseQuickAdapter<GuideBean, BaseViewHolder>(R.layout.item_guide_step) {

    override fun convert(holder: BaseViewHolder, item: GuideBean) {
        holder.setText(R.id.titleTv, item.tip)
            .setText(R.id.stateTv, if (item.isCheck) "已完成" else "未完成")
    }
}
