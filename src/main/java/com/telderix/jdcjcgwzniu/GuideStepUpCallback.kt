/*
 * Provides a success handler that ignores the step-update response.
 */
package com.telderix.jdcjcgwzniu

import com.jallelin.common.ccc.net.BaseBean

/**
 * As an object it is a single shared instance, so callers can pass it without allocating a new
 * one.
 */
object GuideStepUpCallback : (BaseBean<Any>) -> Unit {
    override fun invoke(it: BaseBean<Any>) {}
}
