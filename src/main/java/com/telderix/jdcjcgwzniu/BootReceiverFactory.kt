package com.telderix.jdcjcgwzniu

import com.telderix.jdcjcgwzniu.utils.BootReceiver

/**
 * Creates the bootReceiver of MainActivity.
 */
object BootReceiverFactory : () -> BootReceiver {
    override fun invoke(): BootReceiver {
        // Each call returns a new receiver; nothing is registered here.
        return BootReceiver()
    }
}
