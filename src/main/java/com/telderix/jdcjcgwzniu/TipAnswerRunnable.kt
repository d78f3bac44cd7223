/*
 * Moves the tip animation over the correct option of the current question and makes it visible.
 */
package com.telderix.jdcjcgwzniu

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView

class TipAnswerRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        val tipLotView = activity.findViewById<LottieAnimationView>(R.id.tipLotView)
        // Returns without showing the tip once accumulateTrue reaches 500.
        if (activity.accumulateTrue >= 500) return
        val dataList = activity.answerList ?: return
        // An index past the end of the list shows no tip.
        if (activity.curAnswerIndex < dataList.size) {
            val bean = dataList[activity.curAnswerIndex] ?: return
            val size = bean.options?.size ?: 0
            if (size > 0) {
                // The offset is 10 plus answerIndex × listHeight / optionCount; for example, index
                // 2, height 400 and 4 options give 10 + 800 / 4 = 210.
                tipLotView.translationY = 10f +
                        (bean.findAnswerIndex() * activity.findViewById<RecyclerView>(R.id.recyclerView).height).toFloat() / size
                activity.findViewById<LottieAnimationView>(R.id.tipLotView).visibility =
                    View.VISIBLE

            }
        }
    }
}
