/*
 * Settings screen whose rows each trigger one action: two open WebActivity with a page title and
 * address, two ask for confirmation in a TipsDialog before calling the account API, and one shows
 * a toast. Logout and account cancellation share one flow: the request carries LoginUtils.uid,
 * onCallback is given loadingDialog, and its block clears local login state and closes the screen.
 */
package com.telderix.jdcjcgwzniu.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.net.onCallback
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.MediumBoldTextView
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.WebActivity
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.utils.SharedUtils
import com.telderix.jdcjcgwzniu.weight.dialog.TipsDialog

class SetUpActivity : BaseActivity() {

    /**
     * Built lazily on first use, so the Activity is already constructed when it is passed in as
     * the context.
     */
    private val sharedUtils: SharedUtils by lazy { SharedUtils(this) }

    override fun getLayoutRes(): Int = R.layout.activity_set_up

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        //返回
        findViewById<ImageView>(R.id.leftBarImg).setOnSingleClickListener{ finish() }
        //设置
        findViewById<MediumBoldTextView>(R.id.titleBarTv).text="设置"

        //用户协议
        findViewById<TextView>(R.id.userTv).setOnSingleClickListener {
            // Extras keyed "title" and "url" carry the page heading and address for the web
            // screen.
            Intent(this, WebActivity::class.java).apply {
                putExtra("title","用户协议")
                putExtra("url","http://static.example/app/user_agreement.html")
            }.run {
                startActivity(this)
            }
        }

        //隐私协议
        findViewById<TextView>(R.id.privateTv).setOnSingleClickListener {
            Intent(this, WebActivity::class.java).apply {
                putExtra("title","隐私协议")
                putExtra("url","http://static.example/app/privacy_agreement.html")
            }.run {
                startActivity(this)
            }
        }

        //退出登录
        findViewById<TextView>(R.id.loginOutTv).setOnSingleClickListener {
            TipsDialog(this,"确认退出当前登录？"){
                loginOutApi()
            }.show()
        }

        //注销登录
        findViewById<TextView>(R.id.cancelTv).setOnSingleClickListener {
            TipsDialog(this,"注销后将无法继续使用，\n确认注销吗？"){
                loginCancelApi()
            }.show()
        }

        //清理缓存
        findViewById<TextView>(R.id.clearTv).setOnSingleClickListener {
            ToastUtils.showShort("清理缓存成功")
        }

        findViewById<TextView>(R.id.text).visibility = View.GONE
        findViewById<TextView>(R.id.text).setOnSingleClickListener {
            val intent = Intent(this, textActivity::class.java)
            startActivity(intent)
        }
    }

    //退出登录
    private fun loginOutApi() {
        // When no uid is stored, an empty string is sent instead of skipping the request.
        apiService().loginOutApi(LoginUtils.uid ?: "")
            .onCallback(this,loadingDialog) {
            ToastUtils.showShort("退出登录成功")
            // Local login state is cleared only inside the onCallback block, after the server
            // call, and before finish closes this screen.
            LoginUtils.loginOut()
            finish()
        }
    }

    //注销登录
    private fun loginCancelApi() {
        // Same flow as loginOutApi; only the endpoint and the toast text differ.
        apiService().loginCancelApi(LoginUtils.uid ?: "")
            .onCallback(this,loadingDialog) {
            ToastUtils.showShort("注 销账号成功")
            LoginUtils.loginOut()
            finish()
        }
    }

}
