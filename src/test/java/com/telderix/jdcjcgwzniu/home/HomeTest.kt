package com.telderix.jdcjcgwzniu.home

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallelin.common.ccc.utils.SPUtils
import com.telderix.jdcjcgwzniu.MainActivity
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.StandIn
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.net.body.LoginBody
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.waitFor
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The home screen's tests: the server stand-in (before any Application), a user, the launcher. */
abstract class HomeTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = StandIn.use()
    }

    private var controller: ActivityController<MainActivity>? = null

    /** SPUtils keeps the first test's preferences for the whole JVM: each test starts logged out. */
    @Before
    fun loggedOut() {
        SPUtils.clear()
        LoginUtils.uid = null
        LoginUtils.isLogin = false
    }
    val activity: MainActivity get() = controller!!.get()

    /** A new server user, kept logged in the way the app keeps it. */
    fun newUser(): String {
        val body = LoginBody(null, null, null, "o-${System.nanoTime()}", null, null, "测试", null, null, 0, null)
        val uid = apiService().loginWXApi(body).blockingFirst().data!!.userInfo!!.id
        SPUtils.put(LoginUtils.sp_login_data_uid, uid)
        LoginUtils.uid = uid
        LoginUtils.isLogin = true
        return uid
    }

    fun open(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return activity
    }

    /** Opens the launcher and waits for the first question. */
    fun launch() = open().also { waitFor { options() > 0 } }

    fun options() = activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun click(id: Int) = activity.findViewById<View>(id).performClick()

    /** Taps option [i] of the current question, as laid out on screen. */
    fun tapOption(i: Int) {
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerView)
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    /** Waits for a shown dialog of type [T]. */
    inline fun <reified T : Dialog> awaitDialog(): T {
        waitFor { ShadowDialog.getShownDialogs().any { it is T && it.isShowing } }
        return ShadowDialog.getShownDialogs().last { it is T && it.isShowing } as T
    }

    /** The home window has the focus back (as once its dialogs are closed). */
    fun focus() = controller!!.windowFocusChanged(true)

    fun later(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }
}
