/*
 * Runs the invite screen against the server with two fresh users: copying one's own code, binding
 * a code through InviteCodeDialog, the master's stats and contribution detail, and the share
 * buttons. open() returns only once the code label has loaded. LoginUtils.uid decides whose screen
 * opens, so changing it between open() calls shows the other user's view. The second test uses an
 * unknown uid for the refused cases.
 */
package com.telderix.jdcjcgwzniu.ui

import android.Manifest
import android.content.ClipboardManager
import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.StandIn
import com.telderix.jdcjcgwzniu.click
import com.telderix.jdcjcgwzniu.login
import com.telderix.jdcjcgwzniu.shown
import com.telderix.jdcjcgwzniu.ui.activity.InviteActivity
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.waitFor
import com.telderix.jdcjcgwzniu.weight.dialog.ContributeDetailDialog
import com.telderix.jdcjcgwzniu.weight.dialog.InviteCodeDialog
import com.telderix.jdcjcgwzniu.weight.dialog.ShareDialog
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = StandIn.use()
    }

    private fun open(): InviteActivity {
        val activity = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.yqmCodeTv).text.startsWith("我的邀请码") }
        return activity
    }

    /**
     * Read again on each access, so each assertion sees the current clip.
     */
    private val clipboard get() =
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)

    @Test
    fun statsCodeInviteDetailAndShare() {
        val master = login()
        val pupil = login()
        // The pupil logged in last, so the screen and the copied code, YQ plus the uid, are the
        // pupil's.
        var invite = open()
        invite.click(R.id.copyTv)
        assertEquals("YQ$pupil", clipboard.primaryClip!!.getItemAt(0).text)

        // the pupil enters the master's code
        invite.click(R.id.yqmTv)
        val dialog = shown<InviteCodeDialog>()!!
        dialog.findViewById<EditText>(R.id.editText).setText("YQ$master")
        dialog.click(R.id.okTv)
        // A successful bind hides the code entry.
        waitFor { invite.findViewById<View>(R.id.yqmTv).visibility == View.GONE }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())

        // the master sees the pupil in the stats and the detail
        LoginUtils.uid = master
        invite = open()
        assertEquals("1", invite.findViewById<TextView>(R.id.ljtdTv).text)
        invite.click(R.id.ckxqTv)
        waitFor { shown<ContributeDetailDialog>() != null }
        assertEquals(1, shown<ContributeDetailDialog>()!!.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        shown<ContributeDetailDialog>()!!.click(R.id.closeImg)

        // the share card to WeChat and Moments
        shadowOf(invite.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        shadowOf(invite.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val shared = mutableListOf<SHARE_MEDIA>()
        LiveEventBus.get<SHARE_MEDIA>("key_bus_share_success").observeForever { shared += it }
        invite.click(R.id.okTv)
        waitFor { shown<ShareDialog>() != null }
        shown<ShareDialog>()!!.click(R.id.wxTv)
        shown<ShareDialog>()!!.click(R.id.pyqTv)
        assertEquals(listOf(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE), shared)
    }

    @Test
    fun shortCodeIsRefusedAndNoCodeIsNotCopied() {
        LoginUtils.uid = "nobody"
        val invite = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        // An unknown uid makes loading fail with a toast, and copy then leaves the clipboard
        // empty.
        waitFor { ShadowToast.getTextOfLatestToast() == "用户不存在" }
        invite.click(R.id.copyTv)
        assertFalse(clipboard.hasPrimaryClip())

        invite.click(R.id.yqmTv)
        val dialog = shown<InviteCodeDialog>()!!
        // A code as short as YQ1 is refused with a toast and the dialog stays open.
        dialog.findViewById<EditText>(R.id.editText).setText("YQ1")
        dialog.click(R.id.okTv)
        assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
    }
}
