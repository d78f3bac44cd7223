package com.jallelin.common.ccc.base

import android.app.Application

open class BaseApplication : Application() {

    companion object {
        lateinit var INSTANT: Application
    }

    override fun onCreate() {
        super.onCreate()
        INSTANT = this
    }
}
