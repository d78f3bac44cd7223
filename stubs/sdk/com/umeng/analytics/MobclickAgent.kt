// Stand-in for Umeng analytics (com.umeng.umsdk:common is served, but its classes fail JVM
// verification under Robolectric): records each event in memory, sends nothing.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {

    val events = mutableListOf<String>()

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        events.add(eventId)
    }
}
