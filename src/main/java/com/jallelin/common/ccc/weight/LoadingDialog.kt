/*
 * A 100dp square loading dialog that closes itself about two seconds after creation. Unless
 * outside touches are allowed, it also ignores the back key.
 */
package com.jallelin.common.ccc.weight

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import com.jallelin.common.R
import com.jallelin.common.ccc.utils.DensityUtils
import com.jallelin.common.ccc.utils.CountdownUtils

/**
 * 描述：LoadingDialog加载loading
 */
class LoadingDialog @JvmOverloads constructor(context: Context, private val isTouchOutside: Boolean = false) :
    BaseDialog(context, isNoReturn = !isTouchOutside) {
    private var downTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        //宽高
        window?.attributes?.apply {
            this.width = DensityUtils.dp2px(100f)
            this.height = DensityUtils.dp2px(100f)
        }
        setCanceledOnTouchOutside(isTouchOutside)
        // The countdown passes -1 only from onFinish, so dismiss runs once. The remaining-seconds
        // ticks are ignored.
        downTimer = CountdownUtils.startCountdown(2) {
            if (it < 0) dismiss()
        }
    }
}
