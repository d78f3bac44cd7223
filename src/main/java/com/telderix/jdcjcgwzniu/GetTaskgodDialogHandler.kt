/*
 * Opens a MammonDialog only when the getTaskgodTaskApi response has data with openTask equal to 1.
 * Confirming the dialog passes the task id to guideTaskgodwealthApi through
 * GetTaskgodDialogCallback.
 */
package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.net.BaseBean
import com.telderix.jdcjcgwzniu.net.bean.GetTaskgodBean
import com.solmenix.jdcmwzn.weight.dialog.MammonDialog

/**
 * Result handler of MainActivity.getTaskgodTaskApi: shows the MammonDialog when the task is open.
 */
class GetTaskgodDialogHandler(
    val activity: MainActivity
): (BaseBean<GetTaskgodBean>) -> Unit{
    override fun invoke(it: BaseBean<GetTaskgodBean>) {
        if (null != it.data && it.data?.openTask == 1) {
            MammonDialog(activity, it.data?.redCoupons, it.data?.completeMoney!!, it.data?.taskId!!, GetTaskgodDialogCallback(this,it)).show()
        }
    }
}
