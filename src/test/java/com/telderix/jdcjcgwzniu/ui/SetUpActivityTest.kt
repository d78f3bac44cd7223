/*
 * Checks the settings screen: the two agreement rows open WebActivity with a title and url,
 * clearing the cache shows a toast, and both logout and account cancellation go through a
 * TipsDialog before the login state is cleared and the screen finishes. Started activities are
 * read from the Robolectric shadow in launch order. The agreement intent is reused to build a
 * WebActivity, so its title bar, loaded url and mixed-content setting are checked against what the
 * settings screen sent.
 */
package com.telderix.jdcjcgwzniu.ui

import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.jallelin.common.ccc.utils.SPUtils
import com.jallelin.common.ccc.weight.view.MediumBoldTextView
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.StandIn
import com.telderix.jdcjcgwzniu.WebActivity
import com.telderix.jdcjcgwzniu.click
import com.telderix.jdcjcgwzniu.login
import com.telderix.jdcjcgwzniu.shown
import com.telderix.jdcjcgwzniu.ui.activity.SetUpActivity
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.waitFor
import com.telderix.jdcjcgwzniu.weight.dialog.TipsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SetUpActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = StandIn.use()
    }

    private fun open() = Robolectric.buildActivity(SetUpActivity::class.java).setup().get()

    @Test
    fun agreementsClearCacheAndLogout() {
        login()
        val settings = open()
        settings.click(R.id.userTv)
        // nextStartedActivity takes the intent off Robolectric's queue, so the later call after
        // the privateTv click returns the privacy intent and not this one.
        val agreement = shadowOf(settings).nextStartedActivity
        assertEquals(WebActivity::class.java.name, agreement.component!!.className)
        assertEquals("用户协议", agreement.getStringExtra("title"))
        settings.click(R.id.privateTv)
        assertEquals("隐私协议", shadowOf(settings).nextStartedActivity.getStringExtra("title"))

        // the web screen shows the title and loads the page it is given
        val web = Robolectric.buildActivity(WebActivity::class.java, agreement).setup().get()
        assertEquals("用户协议", web.findViewById<MediumBoldTextView>(R.id.titleBarTv).text)
        // Robolectric's shadow WebView records loadUrl calls, so lastLoadedUrl shows the url the
        // activity passed to the web view.
        assertEquals(agreement.getStringExtra("url"), shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.findViewById<WebView>(R.id.webView).settings.mixedContentMode)

        settings.click(R.id.clearTv)
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast())

        settings.click(R.id.loginOutTv)
        // rightTv confirms; waitFor is needed because the screen finishes only after the logout
        // work completes.
        shown<TipsDialog>()!!.click(R.id.rightTv)
        waitFor { settings.isFinishing }
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast())
        assertFalse(LoginUtils.isLogin)
        // Both LoginUtils.isLogin and the uid stored in SPUtils are checked, so the flag and the
        // saved login data are each shown cleared.
        assertEquals("", SPUtils.getString(LoginUtils.sp_login_data_uid))
    }

    @Test
    fun cancelAccountOnlyAfterConfirm() {
        login()
        val settings = open()
        settings.click(R.id.cancelTv)
        // Cancelling first shows that the dialog alone changes nothing; the sleep after it lets
        // the second cancelTv click through.
        shown<TipsDialog>()!!.click(R.id.leftTv)
        assertEquals(true, LoginUtils.isLogin)
        Thread.sleep(510) // one accepted click per 500 ms
        settings.click(R.id.cancelTv)
        assertEquals("注销后将无法继续使用，\n确认注销吗？", shown<TipsDialog>()!!.findViewById<TextView>(R.id.titleTv).text)
        shown<TipsDialog>()!!.click(R.id.rightTv)
        waitFor { settings.isFinishing }
        assertEquals("注 销账号成功", ShadowToast.getTextOfLatestToast())
        assertFalse(LoginUtils.isLogin)
    }
}
