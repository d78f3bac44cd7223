/*
 * Shows the reward from an answerLookVideoApi response in lookVideoDialog, with an
 * AnswerLookVideoRewardCallback that holds the same response. Null data gives a null reward.
 */
package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.net.BaseBean
import com.telderix.jdcjcgwzniu.net.bean.UserInfoBean

/**
 * Result handler of answerLookVideoApi: shows the returned reward.
 */
class AnswerLookVideoRewardHandler(
    val activity: MainActivity
): (BaseBean<UserInfoBean>) -> Unit {
    override fun invoke(it: BaseBean<UserInfoBean>) {
        activity.lookVideoDialog.setRedCoupons(it.data?.reward, AnswerLookVideoRewardCallback(this,it))
    }
}
