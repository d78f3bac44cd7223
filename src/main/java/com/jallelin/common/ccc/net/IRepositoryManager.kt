/*
 * Hands out Retrofit service instances, either by interface class or as the library's ApiService.
 */
package com.jallelin.common.ccc.net

import com.jallelin.common.ApiService

interface IRepositoryManager {

    fun <T> obtainService(service: Class<T>): T

    fun getApiService(): ApiService
}
