/*
 * Builds one shared Retrofit from a config that init stores. The first read of instance adds the
 * config's interceptors to a new OkHttp client and sets the base URL, the RxJava2 call adapter and
 * the Gson converter. init must run before that first read. Calling init later changes
 * cryptoEnable and the listener but not the Retrofit already built.
 */
package com.jallelin.common.ccc.net

import com.jallelin.common.ccc.net.exception.OnServerExceptionListener
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 功能：网络请求客户端，由 [init] 传入的配置构建
 */
class RetrofitClient private constructor(config: RetrofitClientConfig) {

    val retrofit: Retrofit

    init {
        val okHttpBuilder = OkHttpClient.Builder()
        config.interceptors?.forEach { okHttpBuilder.addInterceptor(it) }
        // A null baseUrl throws here, on the first read of instance.
        retrofit = Retrofit.Builder()
            .baseUrl(config.baseUrl!!)
            .client(okHttpBuilder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    companion object {
        private var config: RetrofitClientConfig? = null

        val instance: RetrofitClient by lazy { RetrofitClient(config!!) }

        val cryptoEnable: Boolean
            get() = config?.cryptoEnable ?: false

        val onServerExceptionListener: OnServerExceptionListener?
            get() = config?.serverExcListener

        /**
         * 在 Application 中调用一次，先于第一个请求
         */
        fun init(config: RetrofitClientConfig) {
            this.config = config
        }
    }
}
