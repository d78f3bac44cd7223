/*
 * Returns a new MainAnswerAdapter on each call, so no instance is shared.
 */
package com.telderix.jdcjcgwzniu

import com.telderix.jdcjcgwzniu.ui.adapter.MainAnswerAdapter

/**
 * Creates the adapter of MainActivity.
 */
object MainAnswerAdapterFactory: () ->MainAnswerAdapter{
    override fun invoke(): MainAnswerAdapter {
        return MainAnswerAdapter()
    }
}
