/*
 * Full-screen prompt that either opens InviteActivity or just closes. Both buttons go through
 * dismiss(), so the dismiss listener set at the end of onCreate runs dismissFun on either path.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.ui.activity.InviteActivity
import com.telderix.jdcjcgwzniu.utils.UmengUtils

class InviteFriendDialog(
    private val activity: FragmentActivity,
    private val dismissFun: () -> Unit
) : BaseDialog(activity, R.style.GitStyleDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_invite_friend)
        window?.attributes?.run {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }

        // The event is logged and InviteActivity is started from the owning activity after the
        // dialog is closed.
        findViewById<TextView>(R.id.okTv).setOnSingleClickListener {
            dismiss()
            UmengUtils.onEvent(context, "v2_yqhy")
            activity.startActivity(Intent(activity, InviteActivity::class.java))
        }
        findViewById<ImageView>(R.id.closeImg).setOnSingleClickListener {
            dismiss()
        }
        // The listener is registered in onCreate, so it fires for the OK button, the close icon
        // and any other way the dialog is dismissed.
        setOnDismissListener {
            dismissFun()
        }
    }
}
