/*
 * Carries the dtRpNum count with redCoupons and piggyBank amounts as nullable strings.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class DtRedRewardBean(
    val dtRpNum: Int,
    val redCoupons: String?,
    val piggyBank: String?
)
