package com.telderix.jdcjcgwzniu

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import com.jallelin.common.ccc.net.onCallback
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.net.body.LoginBody
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** The server stand-in, one per test JVM; use() points the Application at it (call in @BeforeClass). */
object StandIn {
    private val url: String by lazy { StubServer.start(0).baseUrl() }

    fun use() {
        System.setProperty("app.base.url", url)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds: replies come on an io thread, then on the main looper. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(5)
    }
    assertTrue("timed out", done())
}

/** Waits for the network's answer to a request [block] starts. */
fun <T> call(block: ((T) -> Unit) -> Unit): T {
    var result: T? = null
    block { result = it }
    waitFor { result != null }
    return result!!
}

/** Logs in through the app's own login call to the stand-in, as a new WeChat user. */
fun login(openid: String = "wx${System.nanoTime()}"): String {
    val bean = call { done ->
        apiService().loginWXApi(LoginBody(openid, "未知", "", openid, "", "", "小明", "dev", "", 1, null))
            .onCallback(null) { done(it) }
    }
    LoginUtils.loginSuccess(bean.data)
    return LoginUtils.uid!!
}

/** Answers [n] questions right through the API (as the home screen would). */
fun answerRight(n: Int) = repeat(n) {
    val q = call { done -> apiService().getAnswerListApi(LoginUtils.uid!!, 1).onCallback(null) { done(it) } }.data!![0]
    call<Any> { done -> apiService().submitAnswerApi(LoginUtils.uid!!, "${q.id}", q.answer).onCallback(null) { done(it) } }
}

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun Dialog.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

inline fun <reified D : Dialog> shown(): D? = ShadowDialog.getShownDialogs().filterIsInstance<D>().lastOrNull { it.isShowing }
