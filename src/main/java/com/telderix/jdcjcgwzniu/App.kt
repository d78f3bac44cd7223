/*
 * Configures the shared Retrofit client when the process starts and restores login state from
 * preferences. After this, any screen can read LoginUtils.uid and LoginUtils.isLogin.
 */
package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.base.BaseApplication
import com.jallelin.common.ccc.net.BaseUrlInterceptor
import com.jallelin.common.ccc.net.DataDecryptInterceptor
import com.jallelin.common.ccc.net.DataEncryptInterceptor
import com.jallelin.common.ccc.net.RetrofitClient
import com.jallelin.common.ccc.net.RetrofitClientConfig
import com.jallelin.common.ccc.utils.SPUtils
import com.telderix.jdcjcgwzniu.utils.LoginUtils

/**
 * 应用入口：网络配置（服务器地址取自系统属性 app.base.url），恢复已登录的 uid
 */
class App : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // Without the system property, requests go to the loopback default. The interceptors are
        // added in the order listed, with the encrypting one before the decrypting one.
        RetrofitClient.init(
            RetrofitClientConfig.Builder()
                .url(System.getProperty("app.base.url", "http://127.0.0.1:8080/"))
                .addInterceptor(BaseUrlInterceptor())
                .addInterceptor(DataEncryptInterceptor())
                .addInterceptor(DataDecryptInterceptor())
                .setCryptoEnable(true)
                .build()
        )
        // An empty stored uid becomes null, so it counts as logged out just like a missing one.
        LoginUtils.uid = SPUtils.getString(LoginUtils.sp_login_data_uid)?.ifEmpty { null }
        // isLogin comes only from uid here. MainActivity.initData reads it to choose between
        // loadHome and the login dialog.
        LoginUtils.isLogin = LoginUtils.uid != null
    }
}
