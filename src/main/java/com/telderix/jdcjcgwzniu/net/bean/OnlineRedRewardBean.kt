/*
 * onlineRedNum is a non-null Int, while redCoupons and piggyBank are nullable strings.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class OnlineRedRewardBean(
    val onlineRedNum: Int,
    val redCoupons: String?,
    val piggyBank: String?
)
