package com.jallelin.common.ccc.net

import com.jallelin.common.ApiService

object RepositoryManager : IRepositoryManager {

    private val hashMap = HashMap<String?, Any>()

    override fun <T> obtainService(service: Class<T>): T {
        val key = service.canonicalName
        // Each service is created once per class and cached; a class without a canonical name is
        // created again on every call.
        if (!hashMap.containsKey(key)) {
            val apiService = RetrofitClient.instance.retrofit.create(service)
            if (key != null) {
                hashMap[key] = apiService!!
            }
            return apiService
        }
        return hashMap[key] as T
    }

    override fun getApiService(): ApiService {
        return this.obtainService(ApiService::class.java)
    }

}
