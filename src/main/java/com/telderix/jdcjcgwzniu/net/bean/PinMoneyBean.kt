/*
 * All four fields are mutable and non-null; istx is the only Boolean.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class PinMoneyBean(
    var money: String,
    var pb: Int,
    var isdj: String,
var istx:Boolean
)
