/*
 * Shows each pin money target with its amount, a percentage progress bar and a button whose look
 * depends on istx. The button is registered for child clicks, so the host can react to taps on it.
 */
package com.telderix.jdcjcgwzniu.ui.adapter

import android.widget.ProgressBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.bean.PinMoneyBean

class PinMoneyAdapter : BaseQuickAdapter<PinMoneyBean, BaseViewHolder>(R.layout.item_pin_money) {
    init {
        // Registering tvToPinMoney sends taps on it to the adapter's child-click listener instead
        // of the row click.
        addChildClickViewIds(R.id.tvToPinMoney)
    }
    
    override fun convert(holder: BaseViewHolder, item: PinMoneyBean) {
        holder.setText(R.id.lhq_money, item.money)
        holder.setText(R.id.lhq_tv_txsm, item.money + "元提现进度")
        holder.setText(R.id.lhq_tv_jidu, item.pb.toString() + "%")
        val progressBar: ProgressBar = holder.getView(R.id.progressBar)
        // A max of 100 makes pb a percentage, matching the "%" label: a pb of 45 fills 45% of the
        // bar.
        progressBar.max = 100
        progressBar.progress = item.pb
        if (item.istx) {
            holder.setBackgroundResource(R.id.tvToPinMoney, R.drawable.bg_b713_a45_cor13)
            holder.setText(R.id.tvToPinMoney, "可以提现")
        } else {
            holder.setBackgroundResource(R.id.tvToPinMoney, R.drawable.bg_00_a40_cor10)
            holder.setText(R.id.tvToPinMoney, "未达标")
        }
        
    }
}
