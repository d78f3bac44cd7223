package com.jallelin.common.ccc.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.jallelin.common.ccc.base.BaseApplication

/**
 * 描述：AppWindowManagerUtils应用WindowManager工具类
 */
object WindowManagerUtils {

    /**
     * 剪贴板
     */
    fun clipboard(text: String?) {
        // Null or empty text leaves the clipboard unchanged.
        if (text.isNullOrEmpty()) return
        val cm: ClipboardManager? =
            BaseApplication.INSTANT.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val mClipData: ClipData = ClipData.newPlainText("Label", text)
        // If the clipboard service comes back null, nothing is copied.
        cm?.setPrimaryClip(mClipData)
    }
}
