/*
 * type is non-null, but totalRedCoupons is a nullable string, unlike PiggyBank.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class PiggyBankBean(
    val type: Int,
    val totalRedCoupons: String?
)
