package com.milefen.gaming.toolbox.update

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.milefen.gaming.GameSDK
import com.milefen.gaming.StandInTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.BillingStandIn
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest : StandInTest() {
    private val downloads = "com.android.providers.downloads"

    @Before
    fun installedApp() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2.0"
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = downloads })
        app.packageManager.setApplicationEnabledSetting(downloads, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0)
    }

    private fun checkUpdate(target: String, must: Boolean = false): AlertDialog? {
        reset()
        ShadowDialog.reset()
        BillingStandIn.updateConfig["target_version"] = target
        BillingStandIn.updateConfig["must"] = must
        UpdateManager.getInstance(activity).checkUpdate()
        ShadowLooper.idleMainLooper()
        return ShadowDialog.getLatestDialog() as AlertDialog?
    }

    @Test
    fun checkUpdateShowsDialogForNewerVersion() {
        assertEquals(View.VISIBLE, checkUpdate("1.3.0")!!.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
        val forced = checkUpdate("1.3.0", must = true)!!
        assertEquals(true, forced.isShowing)
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun checkUpdateShowsNothingWhenNotNewer() {
        assertNull(checkUpdate("1.2.0", must = true))
    }

    @Test
    fun compareVersionIsNumericPerPart() {
        mapOf("1.10.0" to true, "1.2.0.1" to true, "2" to true, "1.1.9" to false, "1.2" to false, "0.9.9" to false)
            .forEach { (target, newer) -> assertEquals(target, newer, checkUpdate(target) != null) }
    }

    @Test
    fun apkDownloaderDownloadsWithProgressAndOffersInstall() {
        val url = System.getProperty(GameSDK.API_URL) + "update/app.apk"
        ApkDownloader(app, "1.3.0", url, object : UpdateManager.DownloadListener {
            override fun startDownload() {}
            override fun downloadProcess(percent: Int) { got += percent }
            override fun downloadComplete() { got += "complete" }
            override fun downloadFailed() { got += "failed" }
        }).startDownload()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(listOf(100, "complete"), got.takeLast(2))
        val install = shadowOf(app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals(5000L, File(app.getExternalFilesDir(null), "download/${app.packageName}-1.3.0.apk").length())
    }
}
