/*
 * Checks XPermissionUtil with a bare Activity: a granted permission runs the callback at once, a
 * denied storage request shows a rationale AlertDialog whose positive button opens this app's
 * details settings, and SharedUtils finds no APK files when storage may not be read. Robolectric
 * records permission requests without answering them, so denial is simulated by calling
 * onRequestPermissionsResult directly with the utility's request code.
 */
package com.telderix.jdcjcgwzniu.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class XPermissionUtilTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun grantedPermissionRunsOnNextAtOnce() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        var ran = 0
        XPermissionUtil.build(activity).camera { ran++ }
        // The callback has already run when camera() returns, with no permission result delivered
        // in between.
        assertEquals(1, ran)
    }

    @Test
    fun deniedPermissionShowsRationaleThenOpensSettings() {
        var ran = 0
        val util = XPermissionUtil.build(activity)
        util.storage { ran++ }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())

        // Both entries are denied, one for each of the two permissions in the order they were
        // requested.
        util.onRequestPermissionsResult(activity, XPermissionUtil.PERMISSIONS_REQUEST_CODE, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))

        assertEquals(0, ran)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Both storage permissions share one label.
        assertEquals("为了正常使用，需要您授予存储权限", shadowOf(dialog).message.toString())
        // Read only to clear it from the queue, so the next read returns the intent the dialog's
        // button starts.
        shadowOf(activity).nextStartedActivityForResult // the permission request itself
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals(XPermissionUtil.APPLICATION_DETAILS_SETTINGS_RESULT, settings.requestCode)
        // The details-settings intent names this app by putting its package name at the end of the
        // data uri.
        assertTrue(settings.intent.data.toString().endsWith(activity.packageName))
    }

    @Test
    fun apkScanWithoutReadableStorageFindsNothing() {
        assertEquals(0, SharedUtils(activity).getApkFiles().size)
    }
}
