/*
 * Shows toasts through the application context in two ways: showShort replaces the previous toast
 * with a new one, while showCenter reuses a single centered toast and only updates its text and
 * duration.
 */
package com.jallelin.common.ccc.utils

import android.view.Gravity
import android.widget.Toast
import com.jallelin.common.ccc.base.BaseApplication

/**
 * 描述：ToastUtils吐司工具类
 */
object ToastUtils {

    private var lastToast: Toast? = null
    fun showShort(msg: String?, duration: Int = Toast.LENGTH_SHORT) {
        // Cancelling the earlier toast first keeps only the newest message on screen.
        lastToast?.apply { cancel() }
        lastToast = Toast.makeText(BaseApplication.INSTANCE, msg, duration).apply {
            show()
        }
    }

    private var centerToast: Toast? = null
    fun showCenter(msg: String?, duration: Int = Toast.LENGTH_SHORT) {
        // The centered toast is built once, so the gravity set here carries over to every later
        // call.
        if (centerToast == null) centerToast =
                Toast.makeText(BaseApplication.INSTANCE, msg, duration).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                }
        centerToast?.apply {
            setDuration(duration)
            setText(msg)
            show()
        }
    }

}
