/*
 * Returns a device id. The first call stores ANDROID_ID, or a UUID when that is empty, through
 * SPUtils. Later calls return the non-empty stored value.
 */
package com.jallelin.common.ccc.utils

import android.annotation.SuppressLint
import android.provider.Settings
import com.jallelin.common.ccc.base.BaseApplication
import java.util.UUID

object DeviceUtils {

    private const val KEY_DEVICE_ID = "unique_device_id"

    /**
     * ANDROID_ID when the device has one, else a UUID made once and kept in preferences.
     */
    @SuppressLint("HardwareIds")
    fun getUniqueDeviceId(): String {
        val saved = SPUtils.getString(KEY_DEVICE_ID)
        if (!saved.isNullOrEmpty()) return saved
        val androidId = Settings.Secure.getString(BaseApplication.INSTANCE.contentResolver, Settings.Secure.ANDROID_ID)
        // Removing the four hyphens leaves 32 hex digits.
        val id = if (androidId.isNullOrEmpty()) UUID.randomUUID().toString().replace("-", "") else androidId
        SPUtils.put(KEY_DEVICE_ID, id)
        return id
    }
}
