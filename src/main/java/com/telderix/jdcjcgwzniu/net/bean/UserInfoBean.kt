/*
 * Open class with mutable, defaulted user fields, so subclasses such as SubmitAnswerBean inherit
 * them and instances start empty.
 */
package com.telderix.jdcjcgwzniu.net.bean

open class UserInfoBean {
    var id: String? = null
    var avatar: String? = null
    var nickname: String? = null
    var accumulateTrue = 0//累计答对
    var continuityTrue = 0//连续答对
    var red_coupons: String? = null
    var money: Double = 0.0//红包金额
    var reward: String? = null//奖励
    var hp = 0
    var needTime: Long = 0//需要秒
    var showSign: Int = 0//是否显示签到红点
    /**
     * Defaults to 1, unlike showSign, which defaults to 0.
     */
    var dayIsSign: Int = 1
    var dtRp: UserDtRpBean? = null
     var onlineRedNum: Int = 0
    var piggyBank: String? = null
    var showPiggyBank: PiggyBank? = null
}
