/*
 * Callback given a server reply as a BaseBean; RetrofitClient exposes the configured one.
 */
package com.jallelin.common.ccc.net.exception

import com.jallelin.common.ccc.net.BaseBean

interface OnServerExceptionListener {
    fun onServerExc(response: BaseBean<*>)
}
