package com.telderix.jdcjcgwzniu.home

import android.view.View
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.waitFor
import com.telderix.jdcjcgwzniu.weight.dialog.LoginDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest : HomeTest() {

    @Test
    fun loggedOutStartLogsInWithTheConfigsTestAccount() {
        open()
        val login = awaitDialog<LoginDialog>()
        login.findViewById<View>(R.id.loginImg).performClick()
        assertEquals("请同意《隐私政策》与《用户协议》", ShadowToast.getTextOfLatestToast())
        assertFalse(LoginUtils.isLogin)
        login.findViewById<View>(R.id.xyFrame).performClick()
        Thread.sleep(600)
        login.findViewById<View>(R.id.loginImg).performClick()
        waitFor { options() == 4 }
        assertEquals("10000", LoginUtils.uid)
        assertEquals("红包券 3000", text(R.id.couponTv))
        assertEquals("中国的首都是哪座城市？", text(R.id.questionTv))
    }
}
