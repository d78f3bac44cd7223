/*
 * One answer option with its text; only isTs can change after construction.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class AnswerListOptionBean(
    val answer: Int,
    val item: String,
    var isTs: Int
) {
}
