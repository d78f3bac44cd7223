/*
 * Binds each withdrawal record to a row of item_cash_record. The row shows the cash name, the
 * amount with a leading minus sign, the creation time formatted by DateUtils, and a status label.
 * The status code picks one of three sets of text, start icon and colour for that label.
 */
package com.telderix.jdcjcgwzniu.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallelin.common.ccc.utils.DateUtils
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.bean.CashRecordListBean

/**
 * desc：提现记录
 */
class CashRecordAdapter : BaseQuickAdapter<CashRecordListBean, BaseViewHolder>(R.layout.item_cash_record) {
    override fun convert(holder: BaseViewHolder, item: CashRecordListBean) {
        item?.let { itemData ->
            val tvStatus = holder.getView<TextView>(R.id.stateTv)
            holder
                .setText(R.id.typeTv, itemData.cashName)
                .setText(R.id.moneyTv, "-" + itemData.money)
                .setText(R.id.timeTv, DateUtils.millis2String(itemData.createdtime))
            when (itemData.status) {
                0 -> {
                    //审核中
                    tvStatus.text = "审核中"
                    // The relative variant puts the icon on the start side, which is left in
                    // left-to-right layouts and right in right-to-left ones. The zeros leave the
                    // other three sides without a drawable.
                    tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_with_shz, 0, 0, 0)
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_bae))
                }

                1 -> {
                    //提现成功
                    tvStatus.text = "提现成功"
                    tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_with_cg, 0, 0, 0)
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_051))
                }

                2 -> {
                    //提现失败
                    tvStatus.text = "提现失败"
                    tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_with_sb, 0, 0, 0)
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_a57))
                }
            }
        }
    }
}
