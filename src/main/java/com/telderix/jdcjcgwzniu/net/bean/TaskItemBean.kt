package com.telderix.jdcjcgwzniu.net.bean

/**
 * 任务内容
 */
data class TaskItemBean(
    val cond_number: Int,//完成需要次数
    val id: String?,
    val need_look_video: Int,//任务是否需要看视频
     val reward_number: String?,//任务奖励
     val reward_type: Int,
    val task_type: Int,
    val title: String?,
    var status: Int,//任务当前状态
    var downTime: Long,
    var complete_number: Int
)
