/*
 * Formats epoch milliseconds as text in the default locale and time zone, with a new formatter for
 * each call.
 */
package com.jallelin.common.ccc.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    fun millis2String(millis: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    fun getNowString(pattern: String): String = millis2String(System.currentTimeMillis(), pattern)
}
