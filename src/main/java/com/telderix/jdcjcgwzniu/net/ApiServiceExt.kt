/*
 * Returns the AppApiService implementation that RepositoryManager supplies for this interface.
 */
package com.telderix.jdcjcgwzniu.net

import com.jallelin.common.ccc.net.RepositoryManager

fun apiService(): AppApiService {
    return RepositoryManager.obtainService(AppApiService::class.java)
}
