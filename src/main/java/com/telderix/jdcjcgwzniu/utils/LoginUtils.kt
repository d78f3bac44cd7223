/*
 * Keeps the app-wide login state in a single object, along with the event-bus keys that other
 * screens listen on. loginSuccess sets uid and isLogin, saves the uid, posts the login-success
 * event, tags analytics with the user id and then refreshes the task count. loginOut clears the
 * same state and posts logout and a null task count. loginWX only fetches WeChat user info for the
 * caller's callback; it never calls loginSuccess itself. notifyTaskCount does nothing until
 * isLogin is true, so it works only after loginSuccess has set the flag.
 */
package com.telderix.jdcjcgwzniu.utils

import android.util.Log
import androidx.fragment.app.FragmentActivity
import cn.nt.lib.analytics.NTAnalytics
import com.jallelin.common.ccc.net.onCallback
import com.jallelin.common.ccc.utils.SPUtils
import com.jallelin.common.ccc.utils.ToastUtils
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.net.bean.LoginBean
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

object LoginUtils {

    /**
     * SPUtils key for the saved uid: loginSuccess writes "" when the uid is null, and loginOut
     * removes the key.
     */
    const val sp_login_data_uid = "login_data_uid"

    const val bus_key_login_success = "login_success"
    const val bus_key_login_out = "login_out"

    const val bus_key_csd_refresh = "bus_key_csd_refresh"
    const val bus_key_home_csd_refresh = "bus_key_home_csd_refresh"
    const val bus_key_csd_down = "bus_key_csd_down"
    const val bus_key_qphb_click = "bus_key_qphb_click"
    const val bus_key_task_count = "task_count"
    const val bus_key_notify_user_info = "notify_user_info"

    const val bus_key_welfare_refresh = "bus_key_welfare_refresh"

    // 福利领取成功
    const val bus_key_welfare_receive = "bus_key_welfare_receive"
    // 福利隐藏
    const val bus_key_welfare_dismiss = "bus_key_welfare_dismiss"

    const val bus_key_redcoupon_home_dialog = "redcoupon_home_dialog"
    const val bus_key_redcoupon_home_play = "redcoupon_home_play"


    // 是否登录
    var isLogin = false
    // 用户ID
    var uid: String? = null
    var masterId: String? = null
    /**
     * Read only by loginSuccess: a value of 1 stores the show_new_people flag. loginOut resets it
     * to 0, so it must be set again before the next login.
     */
    var getNewRedpackage: Int = 0
    var caiHbCount = 0


    /**
     * isLogin becomes true even when loginBean or its userInfo is null; uid is then null and "" is
     * saved. notifyTaskCount runs last because it returns early unless isLogin is already true.
     */
    fun loginSuccess(loginBean: LoginBean?) {
        uid = loginBean?.userInfo?.id
        isLogin = true
        ToastUtils.showShort("登录成功")
        SPUtils.put(sp_login_data_uid, uid ?: "")
        LiveEventBus.get<Any?>(bus_key_login_success).post(loginBean)
        NTAnalytics.setUserId(loginBean?.userInfo?.id)
        NTAnalytics.isLogin = 1
        //新人红包
        if (getNewRedpackage == 1) {
            // The flag is only ever set here, never cleared, so a later login with
            // getNewRedpackage 0 leaves an earlier true value in place.
            SPUtils.put("show_new_people", true)
        }
        notifyTaskCount()
    }

    fun loginOut() {
        isLogin = false
        masterId = null
        uid = null
        caiHbCount = 0
        getNewRedpackage = 0
        SPUtils.remove(sp_login_data_uid)
        // Listeners get null on both keys, so anything that shows the task count receives an empty
        // value instead of a stale count.
        LiveEventBus.get<Any?>(bus_key_login_out).post(null)
        LiveEventBus.get<Any?>(bus_key_task_count).post(null)
        NTAnalytics.clearUserId()
        NTAnalytics.isLogin = 0
    }

    /**
     * successFun runs only from onComplete; a cancel does nothing, and an error only shows a
     * toast, so the caller hears about success alone.
     */
    fun loginWX(activity: FragmentActivity, successFun: (platform:SHARE_MEDIA,data:Map<String, String>) -> Unit) {
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showShort("未安装微信应用")
            return
        }
        UMShareAPI.get(activity).getPlatformInfo(
            activity,
            SHARE_MEDIA.WEIXIN,
            object : UMAuthListener {

                override fun onStart(platform: SHARE_MEDIA) {
                }

                override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
                    successFun.invoke(platform, data)
                    Log.e("TAG", "openid-->${data.getValue("openid")}")
                }

                override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                    ToastUtils.showShort("授权登录失败，请重试")
                }

                override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                }
            })
    }


    /**
     * 刷新任务数
     */
    fun notifyTaskCount() {
        if (!isLogin) {
            return
        }
        // A null uid is sent as "". Only the success path is handled, and its data is posted under
        // the task-count key that loginOut also posts to.
        apiService().taskCompleteCountApi(uid ?: "").onCallback(null, successFun = {
            LiveEventBus.get<Any?>(bus_key_task_count).post(it.data)
        })
    }




}
