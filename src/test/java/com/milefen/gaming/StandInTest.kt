/*
 * Base class for SDK tests. Before each test it starts a JDK HttpServer on a free loopback port
 * with BillingStandIn's handlers and points GameSDK.API_URL_PROPERTY at that server. It also sets
 * BaseApplication.INSTANCE to the Robolectric application and clears the cached singletons.
 * Subclasses collect callback outcomes in got and poll them with waitFor.
 */
package com.milefen.gaming

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.jallelin.common.ccc.base.BaseApplication
import com.milefen.gaming.config.ConfigStore
import com.milefen.gaming.toolbox.payment.PayTools
import com.milefen.gaming.toolbox.update.UpdateManager
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.BillingStandIn
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** Runs the SDK against BillingStandIn on 127.0.0.1, with fresh SDK singletons. */
abstract class StandInTest {
    lateinit var app: Application
    /**
     * Lazy, so the activity is built only in tests that use it; the AppCompat theme is set before
     * setup because AppCompatActivity needs one.
     */
    val activity by lazy {
        Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }.setup().get()
    }
    /**
     * A copy-on-write list, because callbacks may append to it from other threads while the test
     * reads it.
     */
    val got = CopyOnWriteArrayList<Any?>()
    /**
     * Port 0 asks the system for any free port; the actual port is read back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @Before
    fun startStandIn() {
        BillingStandIn.install(server)
        server.start()
        System.setProperty(GameSDK.API_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        app = RuntimeEnvironment.getApplication()
        BaseApplication.INSTANCE = app
        reset()
    }

    @After
    fun stopStandIn() = server.stop(0)

    /**
     * Sets each class's static instance field to null through reflection, so no singleton keeps
     * state from an earlier test or an earlier checkUpdate call.
     */
    fun reset() = listOf(PayTools::class.java, UpdateManager::class.java, ConfigStore::class.java).forEach {
        it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Lets threads, the main looper and its delayed posts run until done() holds. */
    fun waitFor(done: () -> Boolean) {
        // Up to 400 rounds, each advancing the looper by 500 ms and sleeping 25 ms, allows about
        // 10 s of real time before the test fails and prints got.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (done()) return
            Thread.sleep(25)
        }
        fail("timed out; got $got")
    }
}
