/*
 * Task data: openTask, redCoupons count, nullable completeMoney text and taskId.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class GetTaskgodBean(
    val openTask: Int,
    val redCoupons: Int,
    val completeMoney: String?,
    val taskId: Int
)
