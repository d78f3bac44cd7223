/*
 * Copies non-empty text to the system clipboard as plain text, using the application-wide context
 * so callers need no Context of their own.
 */
package com.jallelin.common.ccc.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.jallelin.common.ccc.base.BaseApplication

/**
 * 描述：ClipboardUtils剪贴板工具类
 */
object ClipboardUtils {

    /**
     * 剪贴板
     */
    fun copyToClipboard(text: String?) {
        // Null or empty text returns early and leaves the clipboard as it was.
        if (text.isNullOrEmpty()) return
        val clipboardManager: ClipboardManager? =
            BaseApplication.INSTANCE.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clipData: ClipData = ClipData.newPlainText("Label", text)
        clipboardManager?.setPrimaryClip(clipData)
    }
}
