/*
 * Tests UpdateManager and ApkDownloader against BillingStandIn. Before each test the installed
 * version is set to 1.2.0 and the system downloads provider package is installed in a disabled
 * state. The checkUpdate helper clears the singletons and dialogs, writes target_version and must
 * into BillingStandIn.updateConfig, runs a check and returns the newest AlertDialog, or null when
 * none was shown. Download outcomes reach got through the listener, and progress percentages go to
 * an optional lambda.
 */
package com.milefen.gaming.toolbox.update

import android.app.Activity
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.milefen.gaming.GameSDK
import com.milefen.gaming.StandInTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.BillingStandIn
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest : StandInTest() {
    private val downloads = "com.android.providers.downloads"

    @Before
    fun installedApp() {
        // The version each target_version is compared with.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2.0"
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = downloads })
        app.packageManager.setApplicationEnabledSetting(downloads, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0)
    }

    private fun checkUpdate(target: String, must: Boolean = false): AlertDialog? {
        // Both resets are needed so that a dialog or singleton left by an earlier call in the same
        // test is not returned.
        reset()
        ShadowDialog.reset()
        BillingStandIn.updateConfig["target_version"] = target
        BillingStandIn.updateConfig["must"] = must
        UpdateManager.getInstance(activity).checkUpdate()
        // Runs pending main-looper work so that any dialog has been shown before it is read.
        ShadowLooper.idleMainLooper()
        return ShadowDialog.getLatestDialog() as AlertDialog?
    }

    private fun listener(progress: (Int) -> Unit = {}) = object : UpdateManager.DownloadListener {
        override fun downloadStarted() {}
        override fun downloadProgress(percent: Int) = progress(percent)
        override fun downloadComplete() { got += "complete" }
        override fun downloadFailed() { got += "failed" }
    }

    @Test
    fun checkUpdateShowsDialogForNewerVersion() {
        // An optional update keeps its negative button visible; a forced one hides it, and the
        // dialog is showing.
        assertEquals(View.VISIBLE, checkUpdate("1.3.0")!!.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
        val forced = checkUpdate("1.3.0", must = true)!!
        assertEquals(true, forced.isShowing)
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun checkUpdateShowsNothingAndDeletesCachedApkWhenNotNewer() {
        // The cached apk for the installed version, named after the package and version under
        // download/.
        val apk = File(app.getExternalFilesDir(null), "download/${app.packageName}-1.2.0.apk")
        apk.parentFile!!.mkdirs()
        apk.writeText("")
        // An equal version shows no dialog, even with must set, and deletes that cached apk.
        assertNull(checkUpdate("1.2.0", must = true))
        assertFalse(apk.exists())
    }

    @Test
    fun compareVersionIsNumericPerPart() {
        mapOf("" to false, "1.10.0" to true, "1.2.0.1" to true, "2" to true, "1.1.9" to false, "1.2" to false, "0.9.9" to false)
            .forEach { (target, newer) -> assertEquals(target, newer, checkUpdate(target) != null) }
    }

    @Test
    fun apkDownloaderDownloadsWithProgressAndOffersInstall() {
        val url = System.getProperty(GameSDK.API_URL_PROPERTY) + "update/app.apk"
        ApkDownloader(app, "1.3.0", url, listener { got += it }).startDownload()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // Progress ends at 100 just before complete, and an install intent follows.
        assertEquals(listOf(100, "complete"), got.takeLast(2))
        val install = shadowOf(app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The saved apk is 5000 bytes long, the size BillingStandIn serves.
        assertEquals(5000L, File(app.getExternalFilesDir(null), "download/${app.packageName}-1.3.0.apk").length())
    }

    @Test
    fun checkUpdateWithoutConfigRunsAgain() {
        System.setProperty(GameSDK.API_URL_PROPERTY, "http://127.0.0.1:1/") // the backend doesn't answer
        repeat(2) { UpdateManager.getInstance(activity).checkUpdate() }
    }

    @Test
    fun dialogsUseTheActivityOfTheLatestCall() {
        // The first instance is created with the first activity, and a later call passes live,
        // whose activity must own the dialog.
        UpdateManager.getInstance(activity)
        val live = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }.setup().get()
        UpdateManager.getInstance(live).showDialog(false)
        val context = ShadowDialog.getLatestDialog().context
        // Unwraps the dialog's context through ContextWrapper bases until it reaches an activity,
        // and expects that activity to be live.
        assertSame(live, generateSequence(context) { (it as? ContextWrapper)?.baseContext }.first { it is Activity })
    }

    @Test
    fun failedForcedDownloadClosesProgressAndOffersUpdateAgain() {
        // A plain file named download sits where the folder would go, so the apk cannot be
        // written.
        File(app.getExternalFilesDir(null), "download").writeText("") // no folder to write the apk to
        var update = checkUpdate("1.3.0", must = true)!!
        // Done twice: after each failed download the progress dialog closes, and checking again
        // shows the forced update dialog anew.
        repeat(2) {
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
            val progress = ShadowDialog.getLatestDialog() as ProgressDialog
            waitFor { !progress.isShowing }
            UpdateManager.getInstance(activity).checkUpdate()
            ShadowLooper.idleMainLooper()
            update = ShadowDialog.getLatestDialog() as AlertDialog
        }
    }

    @Test
    fun directDownloadFailsWhenFewerBytesArriveThanAnnounced() {
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            thread {
                server.accept().use {
                    it.getInputStream().read(ByteArray(4096))
                    // The raw socket announces 5000 bytes, sends only 100 and then closes, so the
                    // download must report failed.
                    it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 5000\r\n\r\n".toByteArray() + ByteArray(100))
                }
            }
            ApkDownloader(app, "1.3.0", "http://127.0.0.1:${server.localPort}/app.apk", listener()).startDownload()
            waitFor { got.isNotEmpty() }
        }
        assertEquals(listOf("failed"), got)
    }

    @Test
    fun progressPollingEndsWhenDownloadFailsOrIsRemoved() {
        val dm = app.getSystemService(DownloadManager::class.java)
        val ids = List(3) { dm.enqueue(DownloadManager.Request(Uri.parse("http://127.0.0.1/app.apk"))) }.drop(1) // ids from 0
        val pollers = CopyOnWriteArraySet<Thread>()
        // The progress lambda records which thread reports progress, and this identifies each
        // polling thread.
        val downloader = ApkDownloader(app, "1.3.0", "", listener { pollers += Thread.currentThread() })
        // Each id gets its own polling thread; one download is then set to failed and the other
        // removed, and both threads must end within 5 s.
        ids.forEach { downloader.pollProgress(it) }
        waitFor { pollers.size == 2 }
        shadowOf(shadowOf(dm).getRequest(ids[0])).status = DownloadManager.STATUS_FAILED
        dm.remove(ids[1])
        pollers.forEach { it.join(5000) }
        assertEquals(listOf(false, false), pollers.map { it.isAlive })
    }
}
