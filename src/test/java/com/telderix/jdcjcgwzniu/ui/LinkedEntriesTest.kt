/*
 * Checks the app's outside entry points without a server: the deep-link activity that forwards to
 * MainActivity, activities that finish at once, and the install and boot receivers found through
 * the manifest.
 */
package com.telderix.jdcjcgwzniu.ui

import android.content.Intent
import android.net.Uri
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telderix.jdcjcgwzniu.idle
import com.telderix.jdcjcgwzniu.linked.MiddleActivity
import com.telderix.jdcjcgwzniu.linked.UriSchemeProcessActivity
import com.telderix.jdcjcgwzniu.utils.BootReceiver
import com.telderix.jdcjcgwzniu.weight.InstallAppBroadcastReceiver
import com.telderix.jdcjcgwzniu.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinkedEntriesTest {

    @Test
    fun deepLinkOpensTheLauncherWithItsFlags() {
        // The link's flags must be copied onto the MainActivity intent, after which the link
        // activity finishes.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("jdcjcgwzniu://open")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val activity = Robolectric.buildActivity(UriSchemeProcessActivity::class.java, link).setup().get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.telderix.jdcjcgwzniu.MainActivity", started.component!!.className)
        assertEquals(link.flags, started.flags)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun middleAndWeChatCallbackFinish() {
        assertTrue(Robolectric.buildActivity(MiddleActivity::class.java).setup().get().isFinishing)
        // WXEntryActivity is built with a bare action intent and still finishes during setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, Intent("wx")).setup().get().isFinishing)
    }

    @Test
    fun installedPackageIsPostedAndBootIsReceived() {
        val app = RuntimeEnvironment.getApplication()
        var added: String? = null
        // The receiver posts the part of the data URI after package: on package_added.
        LiveEventBus.get<String>("package_added").observeForever { added = it }
        val install = Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"))
        // the manifest routes it to the receiver (Robolectric delivers no data-filtered broadcast to it)
        assertEquals(InstallAppBroadcastReceiver::class.java.name, app.packageManager.queryBroadcastReceivers(install, 0).single().activityInfo.name)
        InstallAppBroadcastReceiver().onReceive(app, install)
        assertEquals("com.example.game", added)
        val boot = app.packageManager.queryBroadcastReceivers(Intent(Intent.ACTION_BOOT_COMPLETED), 0)
        assertEquals(BootReceiver::class.java.name, boot.single().activityInfo.name)
        // The boot broadcast is sent and idle() runs the queued work; the test passes unless that
        // throws.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
    }
}
