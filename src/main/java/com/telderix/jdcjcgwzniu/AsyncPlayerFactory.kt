package com.telderix.jdcjcgwzniu

import android.media.AsyncPlayer

/**
 * Creates the asyncPlayer of MainActivity.
 */
object AsyncPlayerFactory: () -> AsyncPlayer {
    override fun invoke(): AsyncPlayer {
        // The tag only labels debug output; null is passed here.
        return AsyncPlayer(null)
    }
}
