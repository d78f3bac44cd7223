package com.telderix.jdcjcgwzniu

import android.view.View
import android.widget.TextView
import com.telderix.jdcjcgwzniu.net.bean.UserInfoBean

/**
 * Shows the sign-in badge and loads the sign-in list when the user has not signed in today.
 */
class ShowSignAction(
    private val data: UserInfoBean,
    private val activity: MainActivity,
): () -> Unit {
    override fun invoke() {
        // Both flags must hold: showSign is 1 and dayIsSign is 0; otherwise nothing happens.
        if (data.showSign == 1 && data.dayIsSign == 0) {
            activity.findViewById<TextView>(R.id.signNumTv).apply {
                visibility = View.VISIBLE
            }
            activity.signInListApi()
        }
    }
}
