/*
 * Binds withdrawal amount options in item_my_wallet, rendering the amount and description as HTML.
 * Every bind first resets the indicator views. A first pass then picks the top badge, and a second
 * pass picks the background and text colours. selPosition is set from outside and marks which row
 * is drawn as selected. Because it is read only during binding, changing it shows only after the
 * affected rows are rebound.
 */
package com.telderix.jdcjcgwzniu.ui.adapter

import android.os.Build
import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.bean.CashItemBean

/**
 * desc：钱包适配器
 */
class MyWalletAdapter : BaseQuickAdapter<CashItemBean, BaseViewHolder>(R.layout.item_my_wallet) {

    /**
     * Compared with holder.adapterPosition on each bind. Starting at 0 means the first row is
     * drawn as selected unless its iscash is 2.
     */
    var selPosition = 0

    override fun convert(holder: BaseViewHolder, item: CashItemBean) {
        item?.let {
            // For example, a getcash_money of 5 gives "<i>5</i> 元", with the number in italics.
            val moneyHtml = "<i>" + it.getcash_money + "</i> 元"
            // API 24 and later use the fromHtml overload that takes flags. Older versions fall
            // back to the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder
                    .setText(R.id.moneyTv, Html.fromHtml(moneyHtml, Html.FROM_HTML_MODE_LEGACY))
                    .setText(R.id.describeTv,Html.fromHtml(it.describe, Html.FROM_HTML_MODE_LEGACY))
            } else {
                holder
                    .setText(R.id.moneyTv, Html.fromHtml(moneyHtml))
                    .setText(R.id.describeTv, Html.fromHtml(it.describe))
            }
            // Row views are recycled, so all four indicators are cleared before the branches below
            // show the ones this item needs. setGone removes the view from layout, while
            // setVisible(false) hides it but keeps its space.
            holder
                .setGone(R.id.gxImg, true)
                .setGone(R.id.ywcImg, true)
                .setVisible(R.id.numberTv, false)
                .setVisible(R.id.xrzxImg, false)
            // Only the first matching branch applies. Position 0 always shows xrzxImg and never
            // shows the count badge, even when uses remain.
            when {
                holder.adapterPosition == 0 -> {
                    holder.setVisible(R.id.xrzxImg, true)
                }
                //今日有剩余次数
                it.surplusNum > 0 -> {
                    holder.setVisible(R.id.numberTv, true)
                        .setText(R.id.numberTv, "今日剩余${it.surplusNum}次")
                        .setBackgroundResource(R.id.numberTv, R.mipmap.ic_qb_sycs)
                }
                //次数已用完,明天可以领取了
                (it.surplusNum == 0 && it.iscash == 2) -> {
                    holder.setVisible(R.id.numberTv, true)
                        .setVisible(R.id.xrzxImg, false)
                        .setText(R.id.numberTv, "明日可提")
                        .setBackgroundResource(R.id.numberTv, R.mipmap.ic_qb_mrkt)
                }
            }
            when {
                //直接不可提现
                it.iscash == 2 -> {
                    // iscash 2 takes precedence over selection. Such a row gets ywcImg, a white
                    // background and color_b6 text even if it is selPosition. It also hides the
                    // xrzxImg that the first pass may have shown at position 0.
                    holder.setGone(R.id.ywcImg, false)
                        .setVisible(R.id.xrzxImg, false)
                        .setBackgroundResource(R.id.csLayout, R.drawable.bg_wallet_item_white)
                        .setTextColorRes(R.id.moneyTv, R.color.color_b6)
                        .setTextColorRes(R.id.describeTv, R.color.color_b6)
                }
                //选中
                selPosition == holder.adapterPosition -> {
                    // The selected row gets the highlighted background, shows the gxImg tick and
                    // uses color_f37 for both texts.
                    holder.setBackgroundResource(R.id.csLayout, R.drawable.bg_fddd_line_ff95_cor6)
                        .setGone(R.id.gxImg, false)
                        .setTextColorRes(R.id.moneyTv, R.color.color_f37)
                        .setTextColorRes(R.id.describeTv, R.color.color_f37)
                }
                //普通的
                else -> {
                    holder.setBackgroundResource(R.id.csLayout, R.drawable.bg_wallet_item_normal)
                        .setTextColorRes(R.id.moneyTv, R.color.color_56e)
                        .setTextColorRes(R.id.describeTv, R.color.color_56e)
                }
            }
        }
    }
}
