/*
 * Tells when the app as a whole moves to the foreground or background by counting started
 * activities through application lifecycle callbacks. register stores the listener and attaches
 * the callbacks, and unRegister detaches them. The count lives inside one lazily built callbacks
 * object, so it persists across unregister and register on the same helper.
 */
package com.jallelin.common.ccc.weight

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jallelin.common.ccc.base.BaseApplication

/**
 * 描述：AppFrontBackHelper监听app处于前台或后台
 */
class AppFrontBackHelper {
    /**
     * 监听
     */
    fun register(appFrontBackListener: OnAppFrontBackListener) {
        this.appFrontBackListener = appFrontBackListener
        BaseApplication.INSTANCE.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * 不监听
     */
    fun unRegister() = BaseApplication.INSTANCE.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)

    private var appFrontBackListener: OnAppFrontBackListener? = null
    private val activityLifecycleCallbacks by lazy {
        object : Application.ActivityLifecycleCallbacks {
            private var activityStartCount = 0
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) {
                // Foreground is reported only when the count moves from 0 to 1; when switching
                // from activity A to B, B starts before A stops, so the count goes 1 to 2 to 1 and
                // nothing is reported.
                if (activityStartCount++ == 0) appFrontBackListener?.onFront()
            }

            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) {
                // Background is reported only when the last started activity stops and the count
                // returns to 0.
                if (--activityStartCount == 0) appFrontBackListener?.onBack()
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        }
    }

    /**
     * 回调
     */
    interface OnAppFrontBackListener {
        fun onBack()    //后台
        fun onFront()   //前台
    }
}
