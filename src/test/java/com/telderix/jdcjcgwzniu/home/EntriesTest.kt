/*
 * Checks that four home-screen entries each start their own activity. For each id-to-class pair it
 * clicks the view and compares the class of the next intent that Robolectric recorded for the
 * activity.
 */
package com.telderix.jdcjcgwzniu.home

import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.ui.activity.MyWalletActivity
import com.telderix.jdcjcgwzniu.ui.activity.PinMoneyActivity
import com.telderix.jdcjcgwzniu.ui.activity.SetUpActivity
import com.telderix.jdcjcgwzniu.ui.activity.TaskActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EntriesTest : HomeTest() {

    @Test
    fun entriesOpenTheirScreens() {
        newUser()
        launch()
        mapOf(R.id.taskTv to TaskActivity::class, R.id.walletTv to MyWalletActivity::class,
            R.id.setUpTv to SetUpActivity::class, R.id.pinMoneyTv to PinMoneyActivity::class).forEach { (id, screen) ->
            click(id)
            // nextStartedActivity removes the intent it returns, so each pass sees only the one
            // its own click started.
            assertEquals(screen.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
