/*
 * Drives the home screen's question flow in Robolectric. Each test gets a fresh server user and
 * the launched MainActivity, then taps answer options and follows the result dialogs. right()
 * reads the correct option's index from the current question. answer() wraps tap, result dialog,
 * countdown and continue, so a test can chain several answers. Waiting combines later(), which
 * advances the main looper in virtual time, with waitFor polling and short real sleeps before
 * clicks that come after a countdown.
 */
package com.telderix.jdcjcgwzniu.home

import android.view.View
import android.widget.TextView
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.waitFor
import com.telderix.jdcjcgwzniu.weight.dialog.AnswerCorrectDialog
import com.telderix.jdcjcgwzniu.weight.dialog.AnswerErrorDialog
import com.telderix.jdcjcgwzniu.weight.dialog.CongratulateGiftDialog
import com.telderix.jdcjcgwzniu.weight.dialog.CorrectFourDialog
import com.telderix.jdcjcgwzniu.weight.dialog.HypostheniaDialog
import com.telderix.jdcjcgwzniu.weight.dialog.TaskCompleteDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AnswerTest : HomeTest() {

    @Before
    fun start() {
        // The user must exist and be marked logged in before launch; a logged-out start opens the
        // login dialog instead, and launch's wait for options would not be met.
        newUser()
        launch()
    }

    /**
     * The !! assumes the question list has loaded, which launch has already waited for.
     */
    private fun right() = activity.answerList!![activity.curAnswerIndex].findAnswerIndex()

    /** Answers, waits out the result dialog's countdown and continues. */
    private fun answer(i: Int, dialog: () -> android.app.Dialog) {
        // Kept so the final wait can tell that the question has moved on.
        val index = activity.curAnswerIndex
        tapOption(i)
        val d = dialog()
        // later(3) runs the countdown out in looper time, and the 550 ms real sleep comes before
        // continueTv is clicked.
        later(3)
        Thread.sleep(550)
        d.findViewById<View>(R.id.continueTv).performClick()
        // Done when the index changed or another dialog is showing, such as CorrectFourDialog
        // after a fourth right answer, since then the index may not move yet.
        waitFor { activity.curAnswerIndex != index || ShadowDialog.getShownDialogs().any { it.isShowing && it !== d } }
    }

    @Test
    fun rightAnswerShowsItsRewardAndContinuesAfterTheCountdown() {
        tapOption(right())
        val d = awaitDialog<AnswerCorrectDialog>()
        // A right answer is worth 20 coupons.
        assertEquals("20", d.findViewById<TextView>(R.id.numTv).text)
        d.findViewById<View>(R.id.continueTv).performClick()
        // A click while the countdown runs is ignored.
        assertTrue("locked during the countdown", d.isShowing)
        later(3)
        assertEquals("继续答题", d.findViewById<TextView>(R.id.continueTv).text)
        Thread.sleep(550)
        d.findViewById<View>(R.id.continueTv).performClick()
        waitFor { text(R.id.questionTv) == "一年有几个月？" }
        assertEquals("红包券 20", text(R.id.couponTv))
        assertEquals("累计答对 1", text(R.id.accumulateTv))
    }

    @Test
    fun videoDoublesTheReward() {
        tapOption(right())
        // Watching the video pays the same 20 again, so the coupon line ends at 40 and the game
        // has still moved to question index 1.
        awaitDialog<AnswerCorrectDialog>().findViewById<View>(R.id.videoTv).performClick()
        val reward = awaitDialog<CongratulateGiftDialog>()
        assertEquals("20", reward.findViewById<TextView>(R.id.moneyTv).text)
        reward.dismiss()
        waitFor { text(R.id.couponTv) == "红包券 40" }
        assertEquals(1, activity.curAnswerIndex)
    }

    @Test
    fun wrongAnswerCostsStrengthAndOutOfStrengthOffersTheRestore() {
        // With four options this is always a wrong one: right 3 gives (3 + 1) % 4 = 0.
        answer((right() + 1) % 4) { awaitDialog<AnswerErrorDialog>() }
        // Strength starts at 5 and each wrong answer costs 1, so four more wrong answers bring it
        // to 0.
        waitFor { text(R.id.hpTv) == "体力 4" }
        assertEquals(1, activity.curAnswerIndex)
        repeat(4) { answer((right() + 1) % 4) { awaitDialog<AnswerErrorDialog>() } }
        waitFor { text(R.id.hpTv) == "体力 0" }
        // At 0 strength even the right option opens HypostheniaDialog; its video restores strength
        // to 5 and closes it.
        tapOption(right())
        val tired = awaitDialog<HypostheniaDialog>()
        tired.findViewById<View>(R.id.lookVideoTv).performClick()
        waitFor { text(R.id.hpTv) == "体力 5" }
        assertTrue(!tired.isShowing)
    }

    @Test
    fun fourthRightInARowOpensTheRedPacketAndTheFifthTheCashOffer() {
        // After three right answers in a row, the fourth's answer() returns once CorrectFourDialog
        // is up, which is why the index is still 3.
        repeat(3) { answer(right()) { awaitDialog<AnswerCorrectDialog>() } }
        answer(right()) { awaitDialog<AnswerCorrectDialog>() }
        val four = awaitDialog<CorrectFourDialog>()
        assertEquals(3, activity.curAnswerIndex)
        four.findViewById<View>(R.id.kaiImg).performClick()
        waitFor { activity.curAnswerIndex == 4 }
        tapOption(right())
        awaitDialog<AnswerCorrectDialog>()
        later(3)
        Thread.sleep(550)
        // Earlier AnswerCorrectDialogs remain in the shown list, so last picks the newest one.
        ShadowDialog.getShownDialogs().last { it is AnswerCorrectDialog }.findViewById<View>(R.id.continueTv).performClick()
        awaitDialog<TaskCompleteDialog>()
    }

    @Test
    fun tipPointsAtTheRightOptionAfterAPause() {
        val tip = activity.findViewById<View>(R.id.tipLotView)
        assertEquals(View.GONE, tip.visibility)
        // After 5 idle seconds the tip points at the right option: 10 plus a quarter of the list
        // height per option, e.g. height 800 and right 2 give 410.
        later(5)
        assertEquals(View.VISIBLE, tip.visibility)
        val rv = activity.findViewById<View>(R.id.recyclerView)
        assertEquals(10f + right() * rv.height / 4f, tip.translationY, 0.01f)
    }
}
