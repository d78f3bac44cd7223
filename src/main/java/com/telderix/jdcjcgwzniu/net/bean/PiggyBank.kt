/*
 * Both counts are non-null Ints here, unlike PiggyBankBean's string total.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class PiggyBank(
    val totalRedCoupons: Int,
    val needRedCoupons: Int
)
