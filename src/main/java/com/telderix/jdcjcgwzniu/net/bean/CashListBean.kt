/*
 * Groups the cash options list with a redCoupons count, userMoney and nullable totalOnline text.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class CashListBean(
    val cashList: MutableList<CashItemBean>?,
    val redCoupons: Int,
    val userMoney: Double,
    val totalOnline: String?
)
