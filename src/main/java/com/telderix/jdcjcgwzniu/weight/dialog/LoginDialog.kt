/*
 * A login gate that refuses to sign in until the agreement toggle on xyTv is selected. onCreate
 * turns the two bracketed titles in xyTv's text into coloured links that open WebActivity. The
 * login button then takes one of two paths. If AdConfigs holds a non-empty user_id, it logs in
 * directly with that id. Otherwise login() gets profile data from LoginUtils.loginWX, builds a
 * LoginBody and posts it to loginWXApi. Both paths end in LoginUtils.loginSuccess.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import cn.nt.lib.analytics.NTAnalytics
import com.jallelin.common.ccc.net.onCallback
import com.jallelin.common.ccc.utils.DeviceUtils
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.LoadingDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.WebActivity
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.net.bean.LoginBean
import com.telderix.jdcjcgwzniu.net.bean.UserInfo
import com.telderix.jdcjcgwzniu.net.body.LoginBody
import com.telderix.jdcjcgwzniu.utils.AdConfigs
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.weight.MyLinkMovementMethod
import com.telderix.jdcjcgwzniu.weight.view.DrawableCenterTextView

class LoginDialog(val activity: FragmentActivity) : BaseDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_login)
        window?.attributes?.run {
            dimAmount = 0.9f
        }
        // The spans are added to a copy of the layout text, which is written back to xyTv once
        // both links exist. A title missing from that text simply stays plain.
        val spanStr = SpannableString(findViewById<TextView>(R.id.xyTv).text.toString())
        val privacyStr = "《隐私政策》"
        setColorClickSpan(spanStr, privacyStr) {
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra("title", "隐私协议")
                putExtra("url", "http://static.example/privacy_agreement.html")
            })
        }
        val userAgreementStr = "《用户协议》"
        setColorClickSpan(spanStr, userAgreementStr) {
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra("title", "用户协议")
                putExtra("url", "http://static.example/app/user_agreement.html")
            })
        }
        findViewById<TextView>(R.id.xyTv).text = spanStr
        // The highlight is made transparent so a tapped link shows no background. A movement
        // method is needed so that ClickableSpan taps reach onClick.
        findViewById<TextView>(R.id.xyTv).highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.xyTv).movementMethod = MyLinkMovementMethod.getInstance()
        // The selected state of xyTv marks whether the agreements were accepted
        findViewById<TextView>(R.id.xyTv).isSelected = false
        // A tap anywhere on the surrounding frame flips the agreement state, not just a tap on the
        // text itself.
        findViewById<FrameLayout>(R.id.xyFrame).setOnClickListener {
            findViewById<TextView>(R.id.xyTv).isSelected = !findViewById<TextView>(R.id.xyTv).isSelected
        }
        findViewById<DrawableCenterTextView>(R.id.loginImg).setOnSingleClickListener {
            // Without agreement the dialog stays open and nothing is sent.
            if (!findViewById<TextView>(R.id.xyTv).isSelected) {
                ToastUtils.showShort("请同意《隐私政策》与《用户协议》")
                return@setOnSingleClickListener
            }
            dismiss()
            // A null adConfigBean, or a null or empty user_id, falls through to login(). The !!
            // operators are only reached after the non-empty check.
            if (!AdConfigs.adConfigBean?.user_id.isNullOrEmpty()) {
                LoginUtils.loginSuccess(LoginBean(UserInfo("", AdConfigs.adConfigBean!!.user_id!!, "测试账号")))
            } else login()
        }
    }

    /**
     * Gender is mapped as follows: empty, null or "0" become an unknown label; "1" and "2" become
     * fixed labels; any other value passes through unchanged, so "3" stays "3".
     */
    private fun login() {
        LoginUtils.loginWX(activity) { _, openIdData ->
            val sex = when (openIdData["gender"]) {
                "", null, "0" -> "未知"
                "1" -> "男"
                "2" -> "女"
                else -> openIdData["gender"]
            }
            // Arguments are positional, so their order must match LoginBody's constructor. Missing
            // map keys arrive as nulls.
            val loginBody = LoginBody(
                openIdData["unionid"],
                sex,
                openIdData["city"],
                openIdData["openid"],
                openIdData["province"],
                openIdData["iconurl"],
                openIdData["name"],
                DeviceUtils.getUniqueDeviceId(),
                NTAnalytics.getIMEI(),
                LoginUtils.getNewRedpackage,
                LoginUtils.masterId
            )
            // Only success is handled here: the response data goes to loginSuccess and dismiss()
            // is called again, even though the dialog was already closed before login().
            apiService().loginWXApi(loginBody).onCallback(activity,
                loadingDialog = LoadingDialog(context), successFun = {
                    LoginUtils.loginSuccess(it.data)
                    dismiss()
                })
        }
    }

    /**
     * Covers the first occurrence of clickStr with a colour span and a click span over exactly its
     * characters. For example, a six-character title found at index 10 gets both spans on the
     * range 10 to 16. If the title is not found, nothing happens.
     */
    private fun setColorClickSpan(spanStr: SpannableString, clickStr: String, clickFun: () -> Unit) {
        val startIndex = spanStr.indexOf(clickStr)
        if (startIndex == -1) return
        spanStr.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), startIndex,
            startIndex + clickStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStr.setSpan(object : ClickableSpan() {
            // Leaving updateDrawState empty stops ClickableSpan from applying its default link
            // colour and underline, so the white foreground span shows instead.
            override fun updateDrawState(ds: TextPaint) {}
            override fun onClick(widget: View) {
                clickFun()
            }
        }, startIndex, startIndex + clickStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
