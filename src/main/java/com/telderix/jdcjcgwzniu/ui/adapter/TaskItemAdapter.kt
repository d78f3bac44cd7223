/*
 * Binds task rows with a title, a completion count and a progress bar, plus a right-hand button
 * whose look follows the task status. Status 1 shows a claim button. Status 2 hides the button
 * frame and shows the claimed image instead. Any other status shows either a countdown or an
 * unfinished label, chosen from tabIndex and task_type. Taps on rightTv reach the adapter's
 * child-click listener.
 */
package com.telderix.jdcjcgwzniu.ui.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallelin.common.ccc.utils.clearCompoundDrawables
import com.jallelin.common.ccc.utils.SpannableUtils
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.bean.TaskItemBean

class TaskItemAdapter : BaseQuickAdapter<TaskItemBean, BaseViewHolder>(R.layout.item_task_item) {
    init {
        addChildClickViewIds(R.id.rightTv)
    }

    /**
     * tabIndex and downTime are set from outside and read by every bound row. After changing them,
     * the caller must rebind for the countdown text to update.
     */
    var tabIndex = 0
    var downTime = 0L;
    override fun convert(holder: BaseViewHolder, item: TaskItemBean) {
        // 设置任务进度
        val progressBar: ProgressBar = holder.getView(R.id.progressBar)
        holder.setText(R.id.taskNameTv, item.title)
        // The completed count is capped at cond_number for display, so 7 completed of 5 shows as
        // "(5/5)".
        val progressTxt = "(" + Math.min(item.complete_number, item.cond_number).toString() + "/" + item.cond_number.toString() + ")"
        // The colour span covers only the capped count and skips the opening parenthesis. For
        // "(5/5)" it runs from index 1 to 2, and for "(12/20)" it runs from 1 to 3.
        holder.setText(R.id.progressTv, SpannableUtils.colorSpan(progressTxt, 1, Math.min(item.complete_number, item.cond_number).toString().length + 1, R.color.color_f84e))
        progressBar.max = item.cond_number
        // The bar receives the uncapped count. ProgressBar clamps progress to its max on its own,
        // so 7 of 5 draws as full.
        progressBar.progress = item.complete_number

        //判断任务状态
        val rightTextView = holder.getView<TextView>(R.id.rightTv)
        val frame = holder.getView<FrameLayout>(R.id.rightFrame)
        val claimedImg = holder.getView<ImageView>(R.id.ylq)
        when (item.status) {
            //可领取
            1 -> {
                rightTextView.text = "领取奖励"
                rightTextView.setTextColor(context.resources.getColor(R.color.white))
                rightTextView.clearCompoundDrawables()
                frame.visibility = View.VISIBLE
                claimedImg.visibility = View.GONE
                frame.setBackgroundResource(R.drawable.task_bt_klq)
                frame.background?.alpha = 255
            }
            //已领取
            2 -> {
                rightTextView.text = "已领取"
                rightTextView.setTextColor(context.resources.getColor(R.color.white))
                rightTextView.clearCompoundDrawables()
                // For a claimed task the whole button frame is hidden and the ylq image takes its
                // place.
                frame.visibility = View.GONE
                claimedImg.visibility = View.VISIBLE
            }
            else -> {
                frame.background?.alpha = 255
                rightTextView.clearCompoundDrawables()
                frame.visibility = View.VISIBLE
                claimedImg.visibility = View.GONE
                // Only when tabIndex is 0 and task_type is 0 does the button show a countdown. With
                // downTime 30 it reads "30s". At 0 or below it reads "领取奖励".
                if (tabIndex == 0 && item.task_type == 0) { //判断倒计时

                    frame.setBackgroundResource(R.drawable.task_bt_klq)
                    rightTextView.setTextColor(context.resources.getColor(R.color.white))
                    rightTextView.text = if (downTime > 0) "${downTime}s" else "领取奖励"
                } else {
                    // This branch covers every non-countdown case of an unclaimed, unclaimable
                    // task, such as any tab other than 0 or any task_type other than 0.
                    frame.setBackgroundResource(R.drawable.bg_ff6a_f236_cor15)
                    rightTextView.setTextColor(context.resources.getColor(R.color.white))
                    rightTextView.text = "未完成"
                }
            }
        }
    }
}
