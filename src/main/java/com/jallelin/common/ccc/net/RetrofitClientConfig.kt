/*
 * Holds network client settings collected by a fluent Builder. Each setter stores one value and
 * returns the same builder for chaining. build passes the builder to the private constructor,
 * which copies the base URL, interceptor list, crypto flag and server error listener into a new
 * config.
 */
package com.jallelin.common.ccc.net

import com.jallelin.common.ccc.net.exception.OnServerExceptionListener
import okhttp3.Interceptor

/**
 * 功能：网络请求客户端配置
 */
class RetrofitClientConfig private constructor(builder: Builder) {

    /**
     * 当前URL
     */
    internal var baseUrl: String? = builder.baseUrl

    /**
     * Refers to the builder's own list rather than a copy, and stays null when addInterceptor was
     * never called.
     */
    internal var interceptors: ArrayList<Interceptor>? = builder.interceptors
    // 是否使用endcode
    internal var cryptoEnable: Boolean = builder.cryptoEnable

    internal var serverExcListener: OnServerExceptionListener? = builder.serverExcListener

    class Builder {
        // 服务器相关配置
        internal var baseUrl: String? = null
        internal var interceptors: ArrayList<Interceptor>? = null
        // 是否使用endcode
        internal var cryptoEnable: Boolean = false
        // 服务器错误监听
        internal var serverExcListener: OnServerExceptionListener? = null

        // 添加基础URL
        fun url(baseUrl: String): Builder {
            this.baseUrl = baseUrl
            return this
        }


        // 设置是否加密
        fun setCryptoEnable(cryptoEnable: Boolean) = apply {
            this.cryptoEnable = cryptoEnable
        }


        // 添加拦截器
        fun addInterceptor(interceptor: Interceptor): Builder {
            // The list is created on the first interceptor, and interceptors keep the order in
            // which they were added.
            if (this.interceptors == null) this.interceptors = ArrayList()
            this.interceptors!!.add(interceptor)

            return this
        }

        // 设置服务器错误监听
        fun addOnServerExceptionListener(serverExcListener: OnServerExceptionListener): Builder {
            // Only one listener is kept; a later call replaces the earlier one.
            this.serverExcListener = serverExcListener
            return this
        }


        fun build(): RetrofitClientConfig {
            return RetrofitClientConfig(this)
        }
    }

}
