/*
 * Data class for one sign-in entry; isSign is mutable after construction.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class SignInListBean(
    val day_number: Int,
    val id: String,
    //是否签到
    var isSign: Int,
    val reward_number: String,
    val title: String
)
