/*
 * Describes one cash-out option with its amount, remaining count and video counts; only
 * totalVieoNum can be reassigned.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class CashItemBean(
    val describe: String?,
    val getcash_money: Double,
    val id: String,
    val is_new_user: Int,
    val iscash: Int,
    val surplusNum: Int,
    val online_long: String?,
    val userdesc: String?,
    val clickTip: String?,
    val needVideoNum: Int,
    var totalVieoNum:Int
)
{
}
