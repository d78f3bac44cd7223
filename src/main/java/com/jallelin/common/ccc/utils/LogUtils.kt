/*
 * Logs errors only in debug builds of this library module.
 */
package com.jallelin.common.ccc.utils

import android.util.Log
import com.jallelin.common.BuildConfig

object LogUtils {
    fun e(tag: String, msg: String) {
        if (BuildConfig.DEBUG) Log.e(tag, msg)
    }
}
