/*
 * Handles a failed piggy bank request by running the caller's optional follow-up action.
 */
package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.net.exception.ApiException

class PiggyBankErrorCallback(private val showFun: (() -> Unit)?) : (ApiException) -> Unit {
    /**
     * The exception is ignored, so on failure only showFun runs, and nothing runs if it is null.
     */
    override fun invoke(it: ApiException) {
        showFun?.invoke()
    }
}
