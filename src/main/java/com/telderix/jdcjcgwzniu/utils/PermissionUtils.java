/*
 * Static helpers for runtime permissions. hasSelfPermissions checks whether every permission is
 * already granted. shouldShowRequestPermissionRationale asks whether any permission warrants an
 * explanation. verifyPermissions checks the int results a permission request returns.
 */
package com.telderix.jdcjcgwzniu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted; an empty argument list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system would still ask the user for one of the permissions.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        // Returns true as soon as one permission needs a rationale; an empty argument list returns
        // false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static int getTargetSdkVersion(Context context) {
        // Reads the target SDK from the application info, not the SDK level of the device.
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * True when every result is granted; an empty result (a cancelled request) is not.
     */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
