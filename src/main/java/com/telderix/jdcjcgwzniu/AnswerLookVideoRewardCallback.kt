/*
 * Runs after the reward dialog closes. It moves on to the next question, then refreshes user info,
 * the piggy bank animation and the task, all from the answerLookVideoApi response held in bean.
 */
package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.net.BaseBean
import com.telderix.jdcjcgwzniu.net.bean.UserInfoBean

/**
 * Runs when the reward dialog closes after answerLookVideoApi succeeded.
 */
class AnswerLookVideoRewardCallback(
    private val handler: AnswerLookVideoRewardHandler,
    private val bean: BaseBean<UserInfoBean>,
):()->Unit{
    override fun invoke() {
        handler.activity.curAnswerIndex++
        handler.activity.notifyCurAnswerData()
        handler.activity.notifyUserInfo(bean.data)
        handler.activity.upAnim.start(bean.data?.piggyBank)
        handler.activity.getTaskgodTaskApi()
    }
}
