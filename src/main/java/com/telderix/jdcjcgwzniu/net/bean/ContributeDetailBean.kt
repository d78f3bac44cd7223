/*
 * One contribution entry: is_valid, optional nickname, reg_time and total_coupons as text.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class ContributeDetailBean(
    val is_valid: Int,
    val nickname: String?,
    val reg_time: Long,
    val total_coupons: String?
)
