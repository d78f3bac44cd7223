/*
 * Wraps CountDownTimer in a countdown that starts at once, reports the whole seconds left on each
 * tick, and reports -1 when it finishes.
 */
package com.telderix.jdcjcgwzniu.utils

import android.os.CountDownTimer

object TimeUtils {

    /*
    *
    * 倒数计时器
    *
    * second:总共计时时间(秒)
    *
    * callbackFun:回调函数  参数为剩余秒数   -1 时,表示已结束
    * */

    fun startCountdown(
        second: Long?, callbackFun: (secondsLeft: Long) -> Unit
    ): CountDownTimer? {

        // A null value or one under one second gives no timer. The integer division truncates, so
        // 2,999 ms left is reported as 2.
        if (second != null && second >= 1) {
            return object : CountDownTimer(second * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    callbackFun(millisUntilFinished / 1000)
                }

                override fun onFinish() {
                    callbackFun(-1)
                }
            }.start()
        }

        return null
    }

}
