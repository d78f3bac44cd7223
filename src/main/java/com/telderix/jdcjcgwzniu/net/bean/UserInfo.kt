/*
 * Data class of user identity; avatar and nickname are mutable, id fixed.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class UserInfo(
    var avatar: String,
    val id: String,
    var nickname: String
)
