/*
 * All seven fields are nullable and mutable, so each may be unset.
 */
package com.telderix.jdcjcgwzniu.net.bean

class LimitwelfareOverBean(
    var welfare_id: Int?,
    var type: Int?,
    var money: String?,
    var title: String?,
    var cond_number: Int?,
    var complatNum: Int?,
    var whenDay: Int?,
) {
}
