package com.jallelin.common

/**
 * The common library's own Retrofit service; the app declares its endpoints in its own service.
 */
interface ApiService
