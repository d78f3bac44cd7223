/*
 * Runs after the first user info load and shows the sign-in prompt either at once or only after
 * piggyBankApi calls back. A null result does nothing.
 */
package com.telderix.jdcjcgwzniu

import com.telderix.jdcjcgwzniu.net.bean.UserInfoBean
import com.telderix.jdcjcgwzniu.utils.UmengUtils

/**
 * Result handler of MainActivity.firstUserInfoApi.
 */
class FirstUserInfoHandler (
    val activity: MainActivity,
):(UserInfoBean?) -> Unit {
    override fun invoke(it: UserInfoBean?) {
        if (it != null) {
            val showSignAction = ShowSignAction(it, activity)
            // The test is strictly greater than 3000. A repeat visit with 3001 coupons waits for
            // the piggy bank, but one with exactly 3000 does not.
            if (activity.isNotFirstToMain && it.red_coupons!!.toInt() > 3000){
                UmengUtils.onEvent(activity, "v2_cqg_zdtc")
                activity.piggyBankApi(false, ShowSignCallback(showSignAction))
            }else{
                showSignAction()
            }
        }
    }
}
