/*
 * Guide step settings: guideTaskNum, coupons, nullable popupInterval, dayTaskOver, ad type and
 * code, and money text.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class GuideStepBean(
    val guideTaskNum: Int,
    val redCoupons: String?,
    val popupInterval: Long?,
    val dayTaskOver: Int,
    val adType: String?,
    val adCode: String?,
    val completeMoney: String?
)
