/*
 * Shows the sign-in dialog from the list response and, when sign-in finishes, updates the main
 * screen.
 */
package com.telderix.jdcjcgwzniu

import android.view.View
import android.widget.TextView
import com.jallelin.common.ccc.net.BaseListBean
import com.telderix.jdcjcgwzniu.net.bean.SignInListBean
import com.telderix.jdcjcgwzniu.weight.dialog.SignInDialog

class SignInListCallback(private val activity: MainActivity) :
    (BaseListBean<SignInListBean>) -> Unit {
    override fun invoke(it: BaseListBean<SignInListBean>) {
        // Null data means no dialog and no screen updates.
        it.data?.let {
            // The coupon argument is unused, and only piggyBank is forwarded.
            SignInDialog(activity, it) { piggyBank, coupon ->
                activity.userInfoApi()
                // Hides the sign-in count badge once signing in is done.
                activity.findViewById<TextView>(R.id.signNumTv).visibility = View.GONE
                // Starts upAnim with the piggyBank value from the dialog.
                activity.upAnim.start(piggyBank)
                // Calls getTaskgodTaskApi after the other updates so it refetches once sign-in is
                // complete.
                activity.getTaskgodTaskApi()
            }.show()
        }
    }
}
