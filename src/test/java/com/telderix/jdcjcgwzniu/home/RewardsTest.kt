/*
 * Exercises the home screen's reward features against the server: sign-in, the bubble, online and
 * answer red packets, piggy bank, invite, welfare panel, install guides and withdrawal success.
 * Each test starts with a fresh user, kept in uid, and the launched activity. Most rewards end in
 * a CongratulateGiftDialog, and once it closes coupons() waits for the coupon label to catch up.
 * Some tests set up state by calling the server directly with uid, then call activity methods such
 * as userInfoApi() or guideStepApi() so the screen reads it again.
 */
package com.telderix.jdcjcgwzniu.home

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solmenix.jdcmwzn.weight.dialog.MammonDialog
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.ui.activity.InviteActivity
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.waitFor
import com.telderix.jdcjcgwzniu.weight.dialog.CaiRedPacketDialog
import com.telderix.jdcjcgwzniu.weight.dialog.CongratulateGiftDialog
import com.telderix.jdcjcgwzniu.weight.dialog.InviteFriendDialog
import com.telderix.jdcjcgwzniu.weight.dialog.LoginDialog
import com.telderix.jdcjcgwzniu.weight.dialog.OneHundredDialog
import com.telderix.jdcjcgwzniu.weight.dialog.PiggyBankDialog
import com.telderix.jdcjcgwzniu.weight.dialog.SignInDialog
import com.telderix.jdcjcgwzniu.weight.dialog.TaskGuideDialog
import com.telderix.jdcjcgwzniu.weight.dialog.WelfareDialog
import com.telderix.jdcjcgwzniu.weight.dialog.WithdrawalSuccessDialog
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RewardsTest : HomeTest() {
    private lateinit var uid: String

    @Before
    fun start() {
        uid = newUser()
        launch()
    }

    /**
     * Polls rather than asserts, because the label updates after the gift dialog is dismissed.
     */
    private fun coupons(n: Int) = waitFor { text(R.id.couponTv) == "红包券 $n" }

    @Test
    fun dailySignInFromItsBadge() {
        // A new user sees the sign-in dialog on launch, with the badge showing until signing;
        // signing pays 100.
        val sign = awaitDialog<SignInDialog>()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.signNumTv).visibility)
        sign.findViewById<View>(R.id.okTv).performClick()
        awaitDialog<CongratulateGiftDialog>().dismiss()
        coupons(100)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.signNumTv).visibility)
    }

    @Test
    fun bubbleRewardHidesTheBubbleThenTheTaskGodsTaskPays() {
        // The bubble pays 50 and hides, returns after 5 seconds, and then MammonDialog's okTv pays
        // 200.
        click(R.id.ballView)
        val reward = awaitDialog<CongratulateGiftDialog>()
        assertEquals("50", reward.findViewById<TextView>(R.id.moneyTv).text)
        reward.dismiss()
        coupons(50)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ballView).visibility)
        later(5)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ballView).visibility)
        awaitDialog<MammonDialog>().findViewById<View>(R.id.okTv).performClick()
        assertEquals("200", awaitDialog<CongratulateGiftDialog>().findViewById<TextView>(R.id.moneyTv).text)
    }

    @Test
    fun onlineRedPacketAfterAMinuteOnline() {
        // The sign-in dialog is closed and window focus handed back, as after closing dialogs,
        // before 60 seconds of looper time are run.
        awaitDialog<SignInDialog>().dismiss()
        focus()
        later(60)
        val packet = awaitDialog<CaiRedPacketDialog>()
        assertEquals("在线红包", packet.findViewById<TextView>(R.id.topTv).text)
        packet.findViewById<View>(R.id.bgLotAnim).performClick()
        awaitDialog<CongratulateGiftDialog>().dismiss()
        coupons(100)
    }

    @Test
    fun answerRedPacketAfterTenRightAnswers() {
        // The counter starts at 0/10, and a click before ten right answers only shows a toast.
        waitFor { text(R.id.dtRpTv) == "答题红包 0/10" }
        click(R.id.dtRpTv)
        assertEquals("再答对10题可领答题红包", ShadowToast.getTextOfLatestToast())
        // Ten right answers go straight to the server: each fetches the user's current question
        // and submits its own answer field.
        repeat(10) {
            val q = apiService().getAnswerListApi(uid, 1).blockingFirst().data!![0]
            apiService().submitAnswerApi(uid, "${q.id}", q.answer).blockingFirst()
        }
        // Reloading user info makes the label show one packet ready; claiming it brings the
        // counter back to 0/10.
        activity.userInfoApi()
        waitFor { text(R.id.dtRpTv) == "答题红包 1/10" }
        // Real 550 ms pause before clicking the same entry a second time.
        Thread.sleep(550)
        click(R.id.dtRpTv)
        awaitDialog<CaiRedPacketDialog>().findViewById<View>(R.id.bgLotAnim).performClick()
        awaitDialog<CongratulateGiftDialog>().dismiss()
        waitFor { text(R.id.dtRpTv) == "答题红包 0/10" }
    }

    @Test
    fun piggyBankInviteAndOneHundredOpenFromTheirEntries() {
        // For a new user the piggy bank's button reads as claimable tomorrow; the invite dialog's
        // okTv opens InviteActivity, and the one-hundred entry becomes visible only after a while.
        click(R.id.piggyLy)
        assertEquals("明日可领", awaitDialog<PiggyBankDialog>().findViewById<TextView>(R.id.okTv).text)
        click(R.id.inviteTv)
        awaitDialog<InviteFriendDialog>().findViewById<View>(R.id.okTv).performClick()
        assertEquals(InviteActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        waitFor { activity.findViewById<View>(R.id.oneHundredTv).visibility == View.VISIBLE }
        click(R.id.oneHundredTv)
        awaitDialog<OneHundredDialog>()
    }

    @Test
    fun welfareEntryAndTheWaitingPanelsReceive() {
        click(R.id.welfareTv)
        awaitDialog<WelfareDialog>().dismiss()
        // 15 seconds of looper time bring up the limited panel: a video check-in task at 0/1 on a
        // progress bar of 100.
        later(15)
        waitFor { activity.findViewById<View>(R.id.lyLimitFare).visibility == View.VISIBLE }
        assertEquals("看视频打卡", text(R.id.tvWelTitle))
        assertEquals("0/1", text(R.id.tvNum))
        assertEquals(100, activity.findViewById<ProgressBar>(R.id.progressBar).max)
        // Records the check-in on the server; 15 more seconds refresh the panel to 1/1 and full
        // progress, and 2 seconds after a claim the panel hides.
        apiService().getDKApi(uid, 11).blockingFirst()
        later(15)
        waitFor { text(R.id.tvNum) == "1/1" }
        later(2)
        assertEquals(100, activity.findViewById<ProgressBar>(R.id.progressBar).progress)
        click(R.id.tvSubmit)
        waitFor { ShadowToast.getTextOfLatestToast() == "领取成功" }
        later(2)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lyLimitFare).visibility)
    }

    @Test
    fun welfareAnswerTaskPutsTheGuideCurtainOverTheStartAnswerButton() {
        click(R.id.welfareTv)
        val rv = awaitDialog<WelfareDialog>().findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring and laying out makes the list bind its rows; position 1 is the answer task.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        val decor = activity.window.decorView as ViewGroup
        // Counting decor children shows the guide curtain is added as one direct child and removed
        // again by its startAnswerBtn.
        val views = decor.childCount
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.stateTv).performClick()
        assertEquals(views + 1, decor.childCount)
        decor.getChildAt(views).findViewById<View>(R.id.startAnswerBtn).performClick()
        assertEquals(views, decor.childCount)
    }

    @Test
    fun installToClaimGuide() {
        val pkg = "com.example.game"
        // Registers a launcher activity for pkg, so the app finds the package installed.
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } })
        // With packageName set to download, guideStepApi() brings up TaskGuideDialog.
        activity.sharedUtils.writeString("packageName", "download")
        activity.guideStepApi()
        val guide = awaitDialog<TaskGuideDialog>()
        // The package_added event names the installed package; claiming pays 300 when that package
        // has a launcher activity, while the next test posts an unregistered one and gets the
        // not-installed toast.
        LiveEventBus.get<String>("package_added").post(pkg)
        guide.findViewById<View>(R.id.videoTv).performClick()
        assertEquals("成功领取300红包券", ShadowToast.getTextOfLatestToast())
        coupons(300)
    }

    @Test
    fun guideForAnAppThatIsNotInstalledSaysSo() {
        activity.sharedUtils.writeString("packageName", "download")
        activity.guideStepApi()
        val guide = awaitDialog<TaskGuideDialog>()
        LiveEventBus.get<String>("package_added").post("com.example.gone")
        guide.findViewById<View>(R.id.videoTv).performClick()
        assertEquals("您还未安装视频中的APP或已试玩过", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withdrawalSuccessFromTheBusAndLogout() {
        // Posting 100 on this bus key shows the withdrawal dialog; okRl leads to a 100 gift, and
        // logging out brings back the login dialog.
        LiveEventBus.get<String>(LoginUtils.bus_key_redcoupon_home_dialog).post("100")
        val success = awaitDialog<WithdrawalSuccessDialog>()
        assertEquals("100红包券", success.findViewById<TextView>(R.id.tvRedEnvelopeCertificate).text)
        success.findViewById<View>(R.id.okRl).performClick()
        assertEquals("100", awaitDialog<CongratulateGiftDialog>().findViewById<TextView>(R.id.moneyTv).text)
        LoginUtils.loginOut()
        awaitDialog<LoginDialog>()
    }
}
