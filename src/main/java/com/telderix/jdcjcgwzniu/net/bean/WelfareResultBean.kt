package com.telderix.jdcjcgwzniu.net.bean

/**
 * 福利中心兑换返回类
 */
class WelfareResultBean(
    val money: String?
)
