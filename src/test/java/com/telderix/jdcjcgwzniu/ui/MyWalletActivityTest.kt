/*
 * Drives the wallet screen under Robolectric after StandIn.use() has run once for the class,
 * checking tier selection, the per-tier video count, the inflation red packet and a withdrawal
 * that ends the screen. Each test logs in first and opens the screen through open(), which waits
 * until the list holds nine tiers, so the positions 0, 1 and 2 used below exist. Tier rows are
 * chosen by clicking their item views and then idling the main looper. Countdowns are passed with
 * later(), which advances the looper's clock instead of sleeping.
 */
package com.telderix.jdcjcgwzniu.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.StandIn
import com.telderix.jdcjcgwzniu.click
import com.telderix.jdcjcgwzniu.idle
import com.telderix.jdcjcgwzniu.login
import com.telderix.jdcjcgwzniu.shown
import com.telderix.jdcjcgwzniu.ui.activity.MyWalletActivity
import com.telderix.jdcjcgwzniu.waitFor
import com.telderix.jdcjcgwzniu.weight.dialog.CongratulateGiftDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyWalletActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = StandIn.use()
    }

    private fun open(): MyWalletActivity {
        val activity = Robolectric.buildActivity(MyWalletActivity::class.java).setup().get()
        // Nine rows are awaited because the tests click rows by adapter position and read getItem
        // by index; a view holder is null until the list has bound that position, and the !! in
        // tier() would then throw.
        waitFor { activity.adapter.itemCount == 9 }
        return activity
    }

    private fun MyWalletActivity.tier(i: Int) {
        // Clicks the item view of the row at adapter position i, then idles so the selection's
        // main-looper work has run before the caller asserts.
        findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        idle()
    }

    /**
     * Runs delayed main-looper work due within the given seconds, such as the withdrawal
     * countdown, without waiting in real time.
     */
    private fun later(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun tiersVideoInflationAndWithdrawal() {
        login()
        val wallet = open()
        later(2)
        assertEquals("3000", wallet.findViewById<TextView>(R.id.couponMoneyTv).text)

        // 1 元 needs one video, then is refused: 3000 coupons don't reach 10000
        wallet.tier(1)
        assertEquals(1, wallet.adapter.selPosition)
        assertEquals(View.VISIBLE, wallet.findViewById<View>(R.id.tvVideoNum).visibility)
        wallet.click(R.id.tvPlayVideo)
        // (1/1) means one of the one required videos has been watched; the text is polled because
        // it changes only after the play step's work completes.
        waitFor { wallet.findViewById<TextView>(R.id.tvVideoNum).text.endsWith("(1/1)") }
        wallet.click(R.id.okTv)
        waitFor { ShadowToast.getTextOfLatestToast() == "红包券不足" }

        // inflation red packet: 200 coupons
        wallet.click(R.id.pzTv)
        waitFor { shown<CongratulateGiftDialog>() != null }
        assertEquals("200", shown<CongratulateGiftDialog>()!!.findViewById<TextView>(R.id.moneyTv).text)
        shown<CongratulateGiftDialog>()!!.click(R.id.okTv)
        // 3000 coupons plus the 200 from the packet make 3200, which at 10000 coupons to 1 元 is
        // shown as 约0.32元.
        waitFor { wallet.findViewById<TextView>(R.id.incomeTv).text == "约0.32元" }

        // 0.3 元: withdrawn, then home after the 3 s countdown
        var home: String? = null
        // Registered before the withdrawal so the value posted on the redcoupon_home_dialog
        // channel after the countdown is captured; observeForever needs no lifecycle owner.
        LiveEventBus.get<String>("redcoupon_home_dialog").observeForever { home = it }
        wallet.tier(0)
        Thread.sleep(510) // one accepted click per 500 ms
        wallet.click(R.id.okTv)
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("申请提现成功") == true }
        // Four seconds passes the 3 s countdown with a second to spare, so both the posted home
        // value and the finish are in place for the assertions.
        later(4)
        assertEquals("100", home)
        assertTrue(wallet.isFinishing)
    }

    @Test
    fun usedTierCannotBeSelected() {
        login()
        val first = open()
        first.tier(0)
        first.click(R.id.okTv)
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("申请提现成功") == true }

        val wallet = open()
        assertEquals(2, wallet.adapter.getItem(0).iscash)
        wallet.tier(2)
        wallet.tier(0)
        assertEquals(2, wallet.adapter.selPosition)
    }

    @Test
    fun firstTierShowsTheNewUserMarkAndAUsedTierSaysTomorrow() {
        login()
        val wallet = open()
        wallet.adapter.setData(1, wallet.adapter.getItem(1).copy(iscash = 2, surplusNum = 0))
        idle()
        val rows = wallet.findViewById<RecyclerView>(R.id.recyclerView)
        fun row(i: Int) = rows.findViewHolderForAdapterPosition(i)!!.itemView
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.xrzxImg).visibility)
        val badge = row(1).findViewById<TextView>(R.id.numberTv)
        assertEquals("明日可提 ${View.VISIBLE}", "${badge.text} ${badge.visibility}")
    }
}
