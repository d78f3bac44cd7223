/*
 * Handles link taps in a TextView as LinkMovementMethod does, but turns a finished tap that hit no
 * link into a click on the parent ViewGroup. One shared instance is built on the first getInstance
 * call and reused after that.
 */
package com.telderix.jdcjcgwzniu.weight

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView

/**
 * Link movement method that forwards unconsumed taps to the parent view group.
 */
class MyLinkMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable?, event: MotionEvent): Boolean {
        val isConsume = super.onTouchEvent(widget, buffer, event)
        // Only ACTION_UP forwards, so one tap gives one parent click rather than one per down,
        // move and up event.
        if (isConsume.not() && event.action == MotionEvent.ACTION_UP) {
            val parent = widget.parent
            if (parent is ViewGroup) {
                parent.performClick()
            }
        }
        return isConsume
    }

    companion object {
        private var instance: MyLinkMovementMethod? = null

        fun getInstance(): MyLinkMovementMethod {
            var method = instance
            if (method == null) {
                synchronized(this) {
                    // The instance is read again under the lock so that two threads passing the
                    // first check together create only one instance.
                    method = instance
                    if (method == null) {
                        val created = MyLinkMovementMethod()
                        method = created
                        instance = created
                    }
                }
            }
            return method!!
        }
    }
}
