/*
 * Redirects a request to the scheme, host and port named in its BaseUrl-Name header, then removes
 * that header before the request goes on. Requests without the header, or with an empty one, pass
 * through untouched.
 */
package com.jallelin.common.ccc.net

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp拦截器：处理运行时动态切换BaseUrl的情况
 */
class BaseUrlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val baseUrlNameList = request.headers("BaseUrl-Name")
        // Two or more headers are rejected, because only one target can be applied.
        if (baseUrlNameList.size > 1) {
            throw IllegalArgumentException("Retrofit Header ‘BaseUrl-Name’ There can only be one!!!")
        }
        val baseUrlName = request.header("BaseUrl-Name")
        if (!baseUrlName.isNullOrEmpty()) {
            val newBuilder = request.newBuilder()
            //remove过滤掉处理使用的标识Header
            newBuilder.removeHeader("BaseUrl-Name")
            // toHttpUrl throws if the header value is not a full URL. Only its scheme, host and
            // port are used, so the request keeps its own path and query.
            val baseHttpUrl = baseUrlName.toHttpUrl()
            val newHttpUrl = request.url.newBuilder()
                .scheme(baseHttpUrl.scheme)
                .host(baseHttpUrl.host)
                .port(baseHttpUrl.port)
                .build()
            return chain.proceed(newBuilder.url(newHttpUrl).build())
        }
        return chain.proceed(request)
    }
}
