/*
 * Plain class holding two nullable strings, so neither has generated equals or copy.
 */
package com.telderix.jdcjcgwzniu.net.bean

class RedCouponsBean(
    //    累计领取红包数量
    val redCoupons: String?,
//    累计储蓄罐
    val piggyBank: String?
)
