package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.net.BaseBean
import com.telderix.jdcjcgwzniu.net.bean.GetTaskgodBean

/**
 * Runs when the MammonDialog opened by MainActivity.getTaskgodTaskApi is confirmed.
 */
class GetTaskgodDialogCallback(
    private val handler: GetTaskgodDialogHandler,
    private val bean: BaseBean<GetTaskgodBean>,
) : () -> Unit {
    /**
     * Reads taskId from the same bean the dialog was built from, so both match.
     */
    override fun invoke(){
        handler.activity.guideTaskgodwealthApi(bean.data?.taskId)
    }
}
