/*
 * Data class of two nullable strings, so callers must null-check both before use.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class InviteNumberBean(
    val number: String?,
    val total_coupons: String?
)
