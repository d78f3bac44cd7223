/*
 * Result callbacks: onSuccess with the value, onFail with ApiException, and an optional onEnd.
 */
package com.jallelin.common.ccc.net

import com.jallelin.common.ccc.net.exception.ApiException

interface IResponseObserver<T> {

    fun onSuccess(response: T)

    fun onFail(e: ApiException)

    fun onEnd() {}
}
