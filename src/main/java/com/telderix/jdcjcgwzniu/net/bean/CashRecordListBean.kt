/*
 * One cash record: type, optional name, createdtime, money as text, and status.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class CashRecordListBean(
    val cash_type: Int,
    val cashName: String?,
    val createdtime: Long,
    val money: String,
    val status: Int
)
