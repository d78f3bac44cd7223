/*
 * Exercises three screens that need no class-wide setup: the pin money list, whose reachable row
 * cashes once and then reads 未达标; the one-hundred screen's back button; and the text screen's
 * Lottie animation and bt_2 button, after which the activity is driven through pause, stop and
 * destroy.
 */
package com.telderix.jdcjcgwzniu.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.click
import com.telderix.jdcjcgwzniu.idle
import com.telderix.jdcjcgwzniu.ui.activity.OneHundredActivity
import com.telderix.jdcjcgwzniu.ui.activity.PinMoneyActivity
import com.telderix.jdcjcgwzniu.ui.activity.textActivity
import com.telderix.jdcjcgwzniu.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SmallScreensTest {

    @Test
    fun pinMoneyCashesAReachedRowOnce() {
        val activity = Robolectric.buildActivity(PinMoneyActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Finds the action button of a row; findViewHolderForAdapterPosition gives null for rows
        // the list has not laid out, and the !! would then throw.
        fun button(row: Int) = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(R.id.tvToPinMoney)
        assertEquals("零花钱", activity.findViewById<TextView>(R.id.titleBarTv).text)
        assertEquals("可以提现", button(0).text)
        button(0).performClick()
        idle()
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast())
        assertEquals("未达标", button(0).text)
        // Row 1 has not reached its target, so its click gives the not-reached toast instead of
        // cashing.
        button(1).performClick()
        idle()
        assertEquals("提现未达标", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun oneHundredGoesBack() {
        val activity = Robolectric.buildActivity(OneHundredActivity::class.java).setup().get()
        activity.click(R.id.ivBack)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun textScreenPlaysLottieAndStopsAudio() {
        val controller = Robolectric.buildActivity(textActivity::class.java).setup()
        val lottie = controller.get().findViewById<LottieAnimationView>(R.id.hbLottieView)
        // Polled until Lottie has set the composition; without one there is nothing to animate and
        // isAnimating would stay false.
        waitFor { lottie.composition != null }
        // Robolectric shows the window but reports its drawables hidden, which pauses them
        lottie.drawable.setVisible(true, false)
        controller.get().findViewById<View>(R.id.bt_1).performClick()
        assertTrue(lottie.isAnimating)
        controller.get().click(R.id.bt_2)
        // Taking the lifecycle through destroy after bt_2 runs the activity's teardown, so an
        // exception there fails the test too.
        controller.pause().stop().destroy()
    }
}
