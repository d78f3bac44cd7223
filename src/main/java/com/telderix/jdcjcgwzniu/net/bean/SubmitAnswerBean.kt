package com.telderix.jdcjcgwzniu.net.bean

/**
 * 提交答案后返回类
 */
data class SubmitAnswerBean(
     val resultCode: Int,
     val lookVideo: Int
) : UserInfoBean()
