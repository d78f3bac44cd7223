/*
 * Wraps any failure with a numeric code; msg is set after construction.
 */
package com.jallelin.common.ccc.net.exception

/**
 * 网络请求的统一错误，msg 为给用户看的提示
 */
class ApiException(val throwable: Throwable, val code: Int) : Exception(throwable) {
    var msg: String? = null
}
