/*
 * Logs the Guide_open_C analytics event for the activity, then calls its guideStepGetApi.
 */
package com.telderix.jdcjcgwzniu

import com.telderix.jdcjcgwzniu.utils.UmengUtils

class GuideStepAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {

        UmengUtils.onEvent(activity, "Guide_open_C")
        activity.guideStepGetApi()
    }
}
