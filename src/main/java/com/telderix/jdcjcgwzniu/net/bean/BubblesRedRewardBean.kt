/*
 * Holds four reward figures, each kept as a nullable string.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class BubblesRedRewardBean(
    val bubblesRedNum:String?,
    val piggyBank:String?,
    val redCoupons:String?,
    val totalRedCoupons:String?,
) {
}
