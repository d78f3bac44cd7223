/*
 * Holds the fields of a login request body; every field is nullable except the integer
 * getNewRedpackage.
 */
package com.telderix.jdcjcgwzniu.net.body

import com.jallelin.common.NoArg

@NoArg
data class LoginBody(
    val unionid: String?,
    val gender: String?,
    val city: String?,
    val openid: String?,
    val province: String?,
    val avatar: String?,
    val name: String?,
    val uniqe_id: String?,
    val imei: String?,
    val getNewRedpackage: Int,
    val pid: String?
)
