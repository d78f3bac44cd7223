/*
 * Installs a SingleClickListener on a view, built from lambdas or from an OnSingleClickListener.
 * The shorter overloads pass null for omitted settings, which the listener turns into 500 ms
 * defaults. Each call replaces the view's earlier click listener.
 */
package com.jallelin.common.ccc.weight.view

import android.view.View

/**
 * Last-click tracking is on only when a lastClick lambda is given, so passing only click never
 * schedules delayed callbacks.
 */
fun View.setOnSingleClickListener(
    repeatTime: Long? = null,
    lastRepeatTime: Long? = null,
    lastClick: ((v: View) -> Unit)? = null,
    click: (v: View) -> Unit
) {
    setOnClickListener(object : SingleClickListener(repeatTime, lastRepeatTime, lastClick != null) {
        override fun onSingleClick(v: View) {
            click(v)
        }

        override fun onLastClick(v: View) {
            lastClick?.invoke(v)
        }
    })
}

/**
 * Tracking stays off unless isLastClick is true, even though the interface has onLastClick; null
 * and false both disable it.
 */
fun View.setOnSingleClickListener(singleClickListener: OnSingleClickListener,
                                  repeatTime: Long? = null, lastRepeatTime: Long? = null, isLastClick: Boolean?=null) {
    setOnClickListener(object : SingleClickListener(repeatTime, lastRepeatTime, isLastClick) {
        override fun onSingleClick(v: View) {
            singleClickListener.onSingleClick(v)
        }

        override fun onLastClick(v: View) {
            singleClickListener.onLastClick(v)
        }
    })
}

/**
 * This overload and the next two pass isLastClick as null, so the listener's onLastClick is never
 * called through them.
 */
fun View.setOnSingleClickListener(singleClickListener: OnSingleClickListener) {
    setOnSingleClickListener(singleClickListener, null, null,null)
}

fun View.setOnSingleClickListener(singleClickListener: OnSingleClickListener, repeatTime: Long?) {
    setOnSingleClickListener(singleClickListener, repeatTime, null,null)
}

fun View.setOnSingleClickListener(
    singleClickListener: OnSingleClickListener,
    repeatTime: Long?,
    lastRepeatTime: Long?
) {
    setOnSingleClickListener(singleClickListener, repeatTime, lastRepeatTime,null)
}

fun View.setOnSingleClickListener(
    repeatTime: Long?,
    lastRepeatTime: Long?,
    click: (v: View) -> Unit
) {
    // The positional null for lastClick selects the lambda-based overload, so only throttled
    // single clicks are delivered.
    setOnSingleClickListener(repeatTime, lastRepeatTime, null, click)
}

fun View.setOnSingleClickListener(
    repeatTime: Long?,
    click: (v: View) -> Unit
) {
    setOnSingleClickListener(repeatTime, null, null, click)
}

fun View.setOnSingleClickListener(click: (v: View) -> Unit) {
    // Gives a 500 ms throttle and no last-click callback.
    setOnSingleClickListener(null, null, null, click)
}
