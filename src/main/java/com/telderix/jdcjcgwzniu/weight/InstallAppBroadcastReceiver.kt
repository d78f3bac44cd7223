/*
 * Forwards each PACKAGE_ADDED broadcast to the LiveEventBus key "package_added". It posts the
 * scheme-specific part of the intent's data URI, which for package: URIs is the installed package
 * name, or null when there is no data.
 */
package com.telderix.jdcjcgwzniu.weight

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.jeremyliao.liveeventbus.LiveEventBus

class InstallAppBroadcastReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "android.intent.action.PACKAGE_ADDED") {
            LiveEventBus.get<Any?>("package_added").post(intent?.data?.schemeSpecificPart)
        }
    }
}
