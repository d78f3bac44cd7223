/*
 * Invite data: nullable invite_code, showInviteBtn, and InviteNumberBean values for today and
 * total.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class InviteBean(
    val invite_code: String?,
    val showInviteBtn: Int,
    val today: InviteNumberBean,
    val total: InviteNumberBean
)
