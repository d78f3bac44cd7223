/*
 * Data class with one non-null Int field, hp, so it is never null.
 */
package com.telderix.jdcjcgwzniu.net.bean

data class PhysicalPowerBean(
    val hp: Int
)
