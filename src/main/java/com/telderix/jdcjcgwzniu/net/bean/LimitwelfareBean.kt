/*
 * Three nested plain classes: the outer one holds a task list of ItemBean groups, each holding
 * ItemListBean entries.
 */
package com.telderix.jdcjcgwzniu.net.bean

class LimitwelfareBean(
    val task: List<ItemBean>,
    val money: String?,
    val needMoney: Int?,
    val overTime: Int,
    val whatDay: Int,
    val todayIsSignIn: Int?,
    val iscash: Int?,
) {

    /**
     * isCheck alone is mutable and defaults to false when omitted.
     */
    class ItemBean(
        var isCheck: Boolean = false,
        val show: Int,
        val title: String,
        val available: Int?,
        val list: List<ItemListBean>

    ) {

        /**
         * Unlike the outer classes, every field here is non-null.
         */
        class ItemListBean(
            //    任务id
            val id: Int,
            val type: Int,
            val title: String,
            val day_number: Int,
            val cond_number: Int,
            val money: String,
            val sort: Int,
            val status: Int,
            val complatNum: Int,
        )
    }
}
