package com.jallelin.common.ccc.utils

import android.widget.TextView

/**
 * Clears the compound drawables of the text view.
 */
fun TextView.clearCompoundDrawables() {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}
