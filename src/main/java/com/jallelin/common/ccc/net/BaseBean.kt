/*
 * Holds one response envelope: status code, typed data, optional message and expand block.
 */
package com.jallelin.common.ccc.net

import com.jallelin.common.NoArg

@NoArg
data class BaseBean<out DATA>(
    val code: Int,
    val data: DATA,
    val msg: String?,
    val expand: ExpandBean?
)
