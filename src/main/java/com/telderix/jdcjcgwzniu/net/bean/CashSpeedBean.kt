/*
 * Progress as currentCompleteNum against needCompleteNum, plus completeMoney text and showSpeed.
 */
package com.telderix.jdcjcgwzniu.net.bean

class CashSpeedBean(
    val currentCompleteNum: Int,
    val needCompleteNum: Int,
    val completeMoney: String?,
    val showSpeed: Int
)
