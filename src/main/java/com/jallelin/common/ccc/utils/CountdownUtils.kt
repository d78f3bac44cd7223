package com.jallelin.common.ccc.utils

import android.os.CountDownTimer

/**
 * 描述：CountdownUtils倒计时工具类
 */
object CountdownUtils {

    /**
     * 开始
     * 例如时间 不能频繁点击等
     * @param second Long? 倒计时时间（**秒**）
     * @param callbackFun Long 倒计时剩余时间 大于0是显示剩余时间 否则结束
     * @return CountDownTimer
     */
    fun startCountdown(
        second: Long?,
        callbackFun: (Long) -> Unit
    ): CountDownTimer? {
        // Null or under one second starts no timer and returns null.
        if (null == second || second < 1) return null
        return object : CountDownTimer(second * 1000, 1000) {
            override fun onFinish() {
                // -1 marks the end, so callers can tell it apart from a tick.
                callbackFun(-1)
            }

            /**
             * Integer division truncates, so 2500 ms left reports 2.
             */
            override fun onTick(millisUntilFinished: Long) =
                callbackFun(millisUntilFinished / 1000)

        }.start()
    }
}
