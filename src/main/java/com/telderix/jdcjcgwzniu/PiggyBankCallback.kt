/*
 * Opens the piggy bank dialog from a successful response and wires its two callbacks.
 */
package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.net.BaseBean
import com.telderix.jdcjcgwzniu.net.bean.PiggyBankBean
import com.telderix.jdcjcgwzniu.weight.dialog.PiggyBankDialog

class PiggyBankCallback(
    private val activity: MainActivity,
    private val showFun: (() -> Unit)?
) : (BaseBean<PiggyBankBean>) -> Unit {
    override fun invoke(it: BaseBean<PiggyBankBean>) {
        // A response without data shows no dialog, so showFun is not invoked on this path.
        it.data?.let {
            // The first lambda forwards to the optional showFun, and the trailing one refreshes
            // the user via userInfoApi.
            PiggyBankDialog(activity, it, { showFun?.invoke() }) {
                activity.userInfoApi()
            }.show()
        }
    }
}
