/*
 * Collects an invite code, sends it with the current uid through inviteCodeApi, and calls
 * callbackFun only when the server accepts it. The OK button checks the input first. The dialog
 * hides itself while the request runs and calls show() on the same instance if the request fails.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.net.onCallback
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.LoadingDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.utils.LoginUtils

class InviteCodeDialog(private val activity: FragmentActivity, private val callbackFun: () -> Unit) :
    BaseDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_invite_code)
        window?.attributes?.run {
            dimAmount = 0.7f
            width = WindowManager.LayoutParams.MATCH_PARENT
        }

        findViewById<TextView>(R.id.okTv).setOnSingleClickListener {
            val inviteCode = findViewById<EditText>(R.id.editText).text?.toString()
            // A null text or one shorter than four characters never reaches the network and only
            // shows a toast. For example, "abc" is rejected and "abcd" is sent.
            if (inviteCode != null && inviteCode.length >= 4) inviteCodeApi(inviteCode)
            else ToastUtils.showShort("请输入正确的邀请码")
        }
        findViewById<ImageView>(R.id.closeImg).setOnSingleClickListener {
            dismiss()
        }
    }

    private fun inviteCodeApi(inviteCode: String) {
        // The dialog closes first so the LoadingDialog is the only window visible during the
        // request. A null uid is sent as an empty string rather than stopping the call.
        dismiss()
        // On failure the dialog is shown again so the code can be re-entered
        apiService().inviteCodeApi(LoginUtils.uid ?: "", inviteCode).onCallback(context,
            loadingDialog = LoadingDialog(context), failFun = {
                show()
            }, successFun = {
                ToastUtils.showShort("绑定成功")
                callbackFun()
            })
    }
}
