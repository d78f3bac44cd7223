/*
 * Publishes the running Application through a static field that onCreate sets.
 */
package com.jallelin.common.ccc.base

import android.app.Application

open class BaseApplication : Application() {

    companion object {
        /**
         * Lateinit, so reading it before onCreate has run throws.
         */
        lateinit var INSTANCE: Application
    }

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
    }
}
