/*
 * A confirmation dialog that shows a title with two buttons. leftTv only dismisses the dialog.
 * rightTv runs rightClickFun and then dismisses it.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import kotlinx.android.synthetic.main.dialog_tips.*

// 提示弹窗

class TipsDialog(
    context: Context,private val title:String? = null
    ,private val rightStr:String? = null
    ,private val rightClickFun:()->Unit
) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tips)
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        titleTv.text = title

        // A null or empty rightStr leaves the right button with the label set in the layout.
        if (!rightStr.isNullOrEmpty()){
            rightTv.text = rightStr
        }

        leftTv.setOnSingleClickListener {
            dismiss()
        }

        rightTv.setOnSingleClickListener {
            // rightClickFun runs before dismiss, so it executes while the dialog is still showing.
            rightClickFun()
            dismiss()
        }



    }

}
