/*
 * Sorts network failures. isRetry picks out IOExceptions alone for a retry. handleException maps
 * any other error to an ApiException with a code and a user message, and passes ServerException
 * and ApiException through unchanged.
 */
package com.jallelin.common.ccc.net.exception

import com.google.gson.JsonParseException
import java.io.IOException
import retrofit2.HttpException

/**
 * 网络错误处理：哪些错误重试一次，以及把任一错误转为带提示的 ApiException
 */
object ExceptionHandler {

    const val UNKNOWN = 1000
    const val PARSE_ERROR = 1001
    const val NETWORK_ERROR = 1002

    /**
     * 只有网络连接类错误重试；服务器的业务错误、HTTP 错误和解析错误不重试
     */
    fun isRetry(t: Throwable): Boolean = t is IOException

    /**
     * An HTTP 404 becomes code 404 with msg 网络错误(404). Gson JsonParseException and
     * IllegalStateException become PARSE_ERROR, other IOExceptions become NETWORK_ERROR, and
     * anything else becomes UNKNOWN.
     */
    fun handleException(t: Throwable): Throwable {
        // A ServerException reaches ResponseObserver as it is, with the server's code and msg.
        if (t is ServerException || t is ApiException) return t
        val ex: ApiException
        when (t) {
            is HttpException -> {
                ex = ApiException(t, t.code())
                ex.msg = "网络错误(${t.code()})"
            }
            is JsonParseException, is IllegalStateException -> {
                ex = ApiException(t, PARSE_ERROR)
                ex.msg = "数据解析错误"
            }
            is IOException -> {
                ex = ApiException(t, NETWORK_ERROR)
                ex.msg = "网络连接失败，请稍后重试"
            }
            else -> {
                ex = ApiException(t, UNKNOWN)
                ex.msg = "未知错误"
            }
        }
        return ex
    }
}
