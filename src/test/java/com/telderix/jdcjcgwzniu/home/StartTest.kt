/*
 * Covers the logged-out start. open() without newUser shows LoginDialog, and login works only once
 * the agreement box is ticked. The second test clicks each agreement link's ClickableSpan and
 * reads the title and url extras of the activity it starts.
 */
package com.telderix.jdcjcgwzniu.home

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.waitFor
import com.telderix.jdcjcgwzniu.weight.dialog.LoginDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest : HomeTest() {

    @Test
    fun loggedOutStartLogsInWithTheConfigsTestAccount() {
        open()
        val login = awaitDialog<LoginDialog>()
        // Without ticking xyFrame, login only shows a toast and stays logged out.
        login.findViewById<View>(R.id.loginImg).performClick()
        assertEquals("请同意《隐私政策》与《用户协议》", ShadowToast.getTextOfLatestToast())
        assertFalse(LoginUtils.isLogin)
        login.findViewById<View>(R.id.xyFrame).performClick()
        // Real 600 ms pause between the tick and the second login click.
        Thread.sleep(600)
        login.findViewById<View>(R.id.loginImg).performClick()
        // The configured account is uid 10000 with 3000 coupons, and its first question has four
        // options.
        waitFor { options() == 4 }
        assertEquals("10000", LoginUtils.uid)
        assertEquals("红包券 3000", text(R.id.couponTv))
        assertEquals("中国的首都是哪座城市？", text(R.id.questionTv))
    }

    @Test
    fun loginDialogLinksOpenTheirOwnAgreements() {
        open()
        val xy = awaitDialog<LoginDialog>().findViewById<TextView>(R.id.xyTv)
        val text = xy.text as Spanned
        val opened = listOf("《隐私政策》", "《用户协议》").map { link ->
            text.getSpans(text.indexOf(link), text.indexOf(link) + 1, ClickableSpan::class.java).single().onClick(xy)
            shadowOf(activity).nextStartedActivity.run { getStringExtra("title") + " " + getStringExtra("url") }
        }
        assertEquals(listOf("隐私协议 http://static.example/privacy_agreement.html",
            "用户协议 http://static.example/app/user_agreement.html"), opened)
    }
}
