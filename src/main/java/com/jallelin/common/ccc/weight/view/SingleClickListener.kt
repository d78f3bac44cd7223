/*
 * Throttles taps on a view and can also report the last tap of a burst. When last-click tracking
 * is on, each onClick reschedules a delayed onLastClick on the main looper, so it fires only after
 * a quiet period. Each onClick then forwards the tap to onSingleClick only when more than
 * repeatTime ms have passed since the last forwarded tap. Both delays default to 500 ms when null.
 */
package com.jallelin.common.ccc.weight.view

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * 类描述：单击及最后一次点击事件监听 简单封装 可根据需求实现父接口调整以满足不同需求
 */
abstract class SingleClickListener(
    private var repeatTime: Long? = null,
    private var lastRepeatTime: Long? = null,
    private val isLastClick: Boolean? = null
) :
    View.OnClickListener {
    private var handler: Handler? = null
    private var runnable: Runnable? = null

    /**
     * Time of the last tap passed to onSingleClick; it starts at 0, so the first tap is always
     * forwarded.
     */
    private var lastTime: Long = 0

    override fun onClick(v: View) {
        val currentTime: Long = System.currentTimeMillis()
        if (repeatTime == null) {
            repeatTime = 500L
        }
        if (isLastClick == true) {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
                // Created once and captures the view from the first click, so onLastClick always
                // receives that first view.
                runnable = object : Runnable {
                    override fun run() {
                        onLastClick(v)
                    }
                }
            }
            // Cancelling before reposting restarts the quiet period: taps at 0, 300 and 600 ms
            // with the default give one onLastClick at 1100 ms.
            handler!!.removeCallbacks(runnable!!)
            handler!!.postDelayed(
                runnable!!,
                if (lastRepeatTime == null) {
                    500L
                } else {
                    lastRepeatTime!!
                }
            )
        }
        // The comparison is strict: with repeatTime 500, taps at 1000 and 1500 forward only the
        // first. A tap at 1501 would pass, and ignored taps leave lastTime unchanged.
        if ((currentTime - lastTime) > repeatTime!!) {
            lastTime = currentTime
            onSingleClick(v)
        }
    }

    /**
     * 单点事件
     */
    abstract fun onSingleClick(v: View)

    /**
     * 最后一次点击事件
     */
    open fun onLastClick(v: View) {}
}
