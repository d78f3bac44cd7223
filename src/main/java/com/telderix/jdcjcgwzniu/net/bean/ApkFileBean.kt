package com.telderix.jdcjcgwzniu.net.bean

/**
 * An .apk file found in shared storage: its name, absolute path and package name.
 */
data class ApkFileBean(
    val name: String,
    val path: String,
    val packageName: String
)
