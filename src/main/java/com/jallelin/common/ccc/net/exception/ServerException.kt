package com.jallelin.common.ccc.net.exception

import com.jallelin.common.ccc.net.BaseBean

/**
 * 服务器返回的 code 不是 200
 */
class ServerException(val response: BaseBean<*>) : RuntimeException(response.msg)
