/*
 * Same envelope as BaseBean, except data is a nullable list.
 */
package com.jallelin.common.ccc.net

import com.jallelin.common.NoArg

@NoArg
data class BaseListBean<out DATA>(
    val code: Int,
    val data: ArrayList<out DATA>?,
    val msg: String?,
    val expand: ExpandBean?
)
