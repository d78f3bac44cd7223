/*
 * Calls the home screen's user-info rules directly with hand-built UserInfoBean values instead of
 * server data. ShowSignAction decides the sign badge and dialog, and FirstUserInfoHandler decides
 * whether the piggy bank comes before the sign-in. Setup dismisses the launch's own sign-in
 * dialog, so later awaits see only dialogs these calls open.
 */
package com.telderix.jdcjcgwzniu.home

import android.view.View
import com.telderix.jdcjcgwzniu.FirstUserInfoHandler
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.ShowSignAction
import com.telderix.jdcjcgwzniu.net.bean.UserInfoBean
import com.telderix.jdcjcgwzniu.waitFor
import com.telderix.jdcjcgwzniu.weight.dialog.PiggyBankDialog
import com.telderix.jdcjcgwzniu.weight.dialog.SignInDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RulesTest : HomeTest() {

    @Before
    fun start() {
        newUser()
        launch()
        awaitDialog<SignInDialog>().dismiss()
    }

    /**
     * Only coupons, showSign and dayIsSign are set; every other field keeps its default.
     */
    private fun user(coupons: String, showSign: Int, dayIsSign: Int) = UserInfoBean().apply {
        red_coupons = coupons; this.showSign = showSign; this.dayIsSign = dayIsSign
    }

    private fun badge() = activity.findViewById<View>(R.id.signNumTv).visibility

    @Test
    fun signBadgeOnlyWhenShownAndNotSignedToday() {
        activity.findViewById<View>(R.id.signNumTv).visibility = View.GONE
        // The badge shows only for showSign 1 with dayIsSign 0, so (1,1) and (0,0) leave it gone.
        ShowSignAction(user("0", 1, 1), activity)()
        ShowSignAction(user("0", 0, 0), activity)()
        assertEquals(View.GONE, badge())
        ShowSignAction(user("0", 1, 0), activity)()
        assertEquals(View.VISIBLE, badge())
        awaitDialog<SignInDialog>()
    }

    @Test
    fun moreThan3000CouponsOnARepeatVisitOpensThePiggyBankBeforeTheSignIn() {
        // On a repeat visit 3000 coupons gives only the sign-in, but 3001 opens the piggy bank
        // first, with the sign-in after it closes; on a first visit even 5000 goes straight to the
        // sign-in.
        activity.isNotFirstToMain = true
        FirstUserInfoHandler(activity)(user("3000", 1, 0))
        awaitDialog<SignInDialog>().dismiss()
        FirstUserInfoHandler(activity)(user("3001", 1, 0))
        val piggy = awaitDialog<PiggyBankDialog>()
        assertFalse(ShadowDialog.getShownDialogs().any { it is SignInDialog && it.isShowing })
        piggy.dismiss()
        awaitDialog<SignInDialog>().dismiss()
        activity.isNotFirstToMain = false
        FirstUserInfoHandler(activity)(user("5000", 1, 0))
        waitFor { ShadowDialog.getShownDialogs().any { it is SignInDialog && it.isShowing } }
        assertFalse(ShadowDialog.getShownDialogs().last() is PiggyBankDialog)
    }
}
