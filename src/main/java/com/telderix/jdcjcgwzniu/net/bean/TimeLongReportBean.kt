/*
 * Immutable data class wrapping one integer count, with value-based equality.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class TimeLongReportBean(
    val onlineRedNum: Int
)
