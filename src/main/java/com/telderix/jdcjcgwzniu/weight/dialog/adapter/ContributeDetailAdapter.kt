/*
 * Binds one contribution row per item: nickname, formatted registration time, total red coupons
 * and a valid or invalid label. The constructor copies the list into a mutable one, and a null
 * list is passed on as null.
 */
package com.telderix.jdcjcgwzniu.weight.dialog.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallelin.common.ccc.utils.DateUtils
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.bean.ContributeDetailBean

/**
 * desc：徒弟贡献明细
 */
class ContributeDetailAdapter(list: List<ContributeDetailBean>?) :
    BaseQuickAdapter<ContributeDetailBean, BaseViewHolder>(R.layout.item_contribute_detail, list?.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: ContributeDetailBean) {
        holder.setText(R.id.titleTv, item.nickname)
            .setText(R.id.dayTv, DateUtils.millis2String(item.reg_time))
            .setText(R.id.moneyTv, "${item.total_coupons}红包券")
            .setText(R.id.stateTv, if (item.is_valid == 1) "有效" else "无效")
    }
}
