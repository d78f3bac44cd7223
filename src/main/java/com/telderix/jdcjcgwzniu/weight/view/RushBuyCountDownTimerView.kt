/*
 * Shows a number of seconds as hours:minutes:seconds and, once started, counts it down by one each
 * second with a self-posting Runnable until it reaches zero. start removes any pending tick first,
 * so repeated calls never speed up the count; stop only removes it. Example: 3725 shows 01:02:05.
 */
package com.telderix.jdcjcgwzniu.weight.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 限时福利倒计时，每秒减一，显示 时:分:秒
 */
class RushBuyCountDownTimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {

    private var seconds = 0

    private val tick = object : Runnable {
        override fun run() {
            if (seconds > 0) seconds--
            show()
            if (seconds > 0) postDelayed(this, 1000)
        }
    }

    /**
     * Sets the remaining time in seconds.
     */
    fun addTime(seconds: Int) {
        this.seconds = seconds
        show()
    }

    fun start() {
        stop()
        postDelayed(tick, 1000)
    }

    fun stop() {
        removeCallbacks(tick)
    }

    private fun show() {
        text = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
