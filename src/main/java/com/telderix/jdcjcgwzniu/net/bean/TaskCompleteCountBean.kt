/*
 * Immutable data class holding three counts: daily tasks, answers, and total.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class TaskCompleteCountBean(
    val daytaskCount: Int,//每日任务完成数量
    val subjectCount: Int,//答题完成数量
    val total: Int
)
