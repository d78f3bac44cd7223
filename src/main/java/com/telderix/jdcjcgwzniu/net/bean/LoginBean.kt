/*
 * Data class wrapping a single nullable UserInfo; check for null before use.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class LoginBean(
    val userInfo: UserInfo?
)
