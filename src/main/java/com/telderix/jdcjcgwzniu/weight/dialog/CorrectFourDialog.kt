/*
 * Shows a heavily dimmed dialog at 80% of screen width that outside touches cannot cancel. Its
 * single button hands the dialog to openFun.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.jallelin.common.ccc.utils.ScreenUtils
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import kotlinx.android.synthetic.main.dialog_correct_four.*

class CorrectFourDialog(context: Context, private val openFun: (Dialog) -> Unit) : BaseDialog(context, isNoReturn = false) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_correct_four)
        window?.attributes?.apply {
            dimAmount = 0.9f
            // For example, a 1080 px wide screen gives 1080 × 0.8 = 864 px.
            width = (ScreenUtils.getScreenWidth() * 0.8f).toInt()
        }
        // The dialog is passed in and the click does not dismiss it, so openFun decides whether it
        // closes.
        kaiImg.setOnSingleClickListener {
            openFun(this)
        }
        setCanceledOnTouchOutside(false)
    }

}
