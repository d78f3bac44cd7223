/*
 * Dialog that defaults to a shared style and can optionally ignore the back key.
 */
package com.jallelin.common.ccc.weight

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import com.jallelin.common.R

/**
 * 描述：BaseDialog 基础dialog
 */
open class BaseDialog @JvmOverloads constructor(
    context: Context,
    styleRes: Int = R.style.BaseStyleDialog,
    private val isNoReturn: Boolean = false
) :
    Dialog(context, styleRes) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning true for KEYCODE_BACK consumes the key, so back never cancels the dialog;
        // other keys pass through.
        if (isNoReturn) setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    }


}
