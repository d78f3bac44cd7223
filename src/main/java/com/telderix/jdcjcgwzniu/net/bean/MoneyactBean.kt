/*
 * Mutable, nullable code, redopen and msg in a plain class without generated equals.
 */
package com.telderix.jdcjcgwzniu.net.bean

class MoneyactBean(
    var code: Int?,
    var redopen: Int?,
    var msg: String?
)
