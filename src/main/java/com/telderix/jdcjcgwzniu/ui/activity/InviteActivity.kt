/*
 * Shows the user's invite statistics and invite code, and lets them copy the code, enter another
 * code, view a contribution breakdown or open a share dialog. initData calls inviteApi once, and
 * its callback fills the summary views and stores the code in inviteCode for the copy button to
 * read later. Each button logs a UmengUtils event and then either starts one of three apiService
 * requests or opens a dialog. Each request goes through onCallback with the shared loadingDialog.
 * Confirming InviteCodeDialog calls inviteApi again, which refreshes the counts and the button
 * visibility.
 */
package com.telderix.jdcjcgwzniu.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.net.onCallback
import com.jallelin.common.ccc.utils.SpannableUtils
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.utils.ClipboardUtils
import com.jallelin.common.ccc.weight.view.MediumBoldTextView
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import com.telderix.jdcjcgwzniu.weight.dialog.ContributeDetailDialog
import com.telderix.jdcjcgwzniu.weight.dialog.InviteCodeDialog
import com.telderix.jdcjcgwzniu.weight.dialog.ShareDialog
import com.umeng.socialize.UMShareAPI

class InviteActivity : BaseActivity() {
    /**
     * Set only by the inviteApi callback, so it stays null until the first response and is
     * replaced on every refresh.
     */
    private var inviteCode: String? = null
    override fun getLayoutRes() = R.layout.activity_invite
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.backImg).setOnSingleClickListener {
            finish()
        }
        findViewById<TextView>(R.id.ckxqTv).setOnSingleClickListener {
            UmengUtils.onEvent(this,"v2_yqzq_ckxq")
            contributeDetailApi()
        }
        findViewById<TextView>(R.id.yqmTv).setOnSingleClickListener {
            UmengUtils.onEvent(this,"v2_yqzq_txyqm")
            // The lambda is the dialog's callback and re-requests the invite data, so the screen
            // reloads after the dialog reports back.
            InviteCodeDialog(this) {
                inviteApi()
            }.show()
        }
        findViewById<MediumBoldTextView>(R.id.okTv).setOnSingleClickListener {
            UmengUtils.onEvent(this,"v2_yqzq_fx")
            inviteShareApi()
        }
        findViewById<TextView>(R.id.copyTv).setOnSingleClickListener {
            // Covers a tap before inviteApi has answered, or a response without a code: no event
            // is logged and nothing is copied.
            if (inviteCode.isNullOrEmpty()) {
                return@setOnSingleClickListener
            }
            UmengUtils.onEvent(this,"v2_yqzq_fz")
            ClipboardUtils.copyToClipboard(inviteCode)
            ToastUtils.showShort("邀请码已复制到剪贴板")
        }
    }

    override fun initData() {
        inviteApi()
    }

    fun inviteApi() {
        // Falls back to an empty string when LoginUtils.uid is null, as the other two requests
        // also do.
        apiService().inviteApi(LoginUtils.uid ?: "")
            .onCallback(this, loadingDialog){
                // A null data payload leaves every view and inviteCode unchanged.
                it.data?.apply {
                    findViewById<TextView>(R.id.hbqTv).text = today.total_coupons
                    val xztdStr = "新增徒弟  ${today.number}人"
                    // Index 4 skips the four-character label, so the spaces, count and unit are
                    // coloured; for number 3 the string has length 8 and the span runs from 4 to
                    // 8.
                    findViewById<TextView>(R.id.xztdTv).text = SpannableUtils.colorSpan(xztdStr,4,xztdStr.length,R.color.color_ea1a)
                    val jrgxStr = "今日贡献  ${today.total_coupons}红包券"
                    findViewById<TextView>(R.id.jrgxTv).text = SpannableUtils.colorSpan(jrgxStr,4,jrgxStr.length,R.color.color_ea1a)
                    findViewById<TextView>(R.id.ljsyTv).text = total.total_coupons
                    findViewById<TextView>(R.id.ljtdTv).text = total.number
                    findViewById<TextView>(R.id.yqmCodeTv).text = "我的邀请码：$invite_code"
                    inviteCode = invite_code
                    // The enter-code button is shown only when showInviteBtn is 1; any other value
                    // removes it from the layout with GONE.
                    findViewById<TextView>(R.id.yqmTv).visibility = if (showInviteBtn == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
    }

    private fun contributeDetailApi(){
        apiService().contributeDetailApi(LoginUtils.uid ?: "")
            .onCallback(this, loadingDialog){
                // it.data is passed without a null check, so ContributeDetailDialog receives null
                // when the payload is missing.
                ContributeDetailDialog(this, it.data).show()
            }
    }

    private fun inviteShareApi(){
        apiService().inviteShareApi(LoginUtils.uid ?: "")
            .onCallback(this, loadingDialog){
                // Unlike the detail request, this opens the share dialog only when a payload is
                // present.
                it.data?.let {
                    ShareDialog(this, it).show()
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to UMShareAPI so the Umeng share SDK can finish share flows
        // started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
