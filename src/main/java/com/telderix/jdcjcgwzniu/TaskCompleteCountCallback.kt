/*
 * Posts the task-completion data from a network response to the event bus under
 * LoginUtils.bus_key_task_count, so any observer of that key gets it.
 */
package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.net.BaseBean
import com.telderix.jdcjcgwzniu.net.bean.TaskCompleteCountBean
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.jeremyliao.liveeventbus.LiveEventBus

object TaskCompleteCountCallback : (BaseBean<TaskCompleteCountBean>) -> Unit {
    override fun invoke(it: BaseBean<TaskCompleteCountBean>) {
        // Subscribers to LoginUtils.bus_key_task_count receive the data, which may be null.
        LiveEventBus.get<Any?>(LoginUtils.bus_key_task_count).post(it.data)
    }
}
