/*
 * Immutable data class of three counts; dtDiffNum is stored, not computed here.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class UserDtRpBean(
    val dtRpNum: Int,//当前拥有dtrp
    val dtNeedNum: Int,
    val dtDiffNum: Int//差值
)
