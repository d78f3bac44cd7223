package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.net.BaseBean
import com.telderix.jdcjcgwzniu.net.bean.TaskCompleteCountBean
import com.jeremyliao.liveeventbus.LiveEventBus

object TaskCompleteCountCallback : (BaseBean<TaskCompleteCountBean>) -> Unit {
    override fun invoke(it: BaseBean<TaskCompleteCountBean>) {
        // Subscribers to "task_count" receive the data, which may be null.
        LiveEventBus.get<Any?>("task_count").post(it.data)
    }
}
