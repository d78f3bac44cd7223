/*
 * Six nullable strings in a data class; callers must null-check each field.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class InviteShareBean(
    val avatar: String?,
    val id: String?,
    val invite_code: String?,
    val nickname: String?,
    val qrCode: String?,
    val shareUrl: String?
)
