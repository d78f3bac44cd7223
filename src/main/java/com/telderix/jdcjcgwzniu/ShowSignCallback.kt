/*
 * Runs the wrapped sign-in action when it is invoked as a callback.
 */
package com.telderix.jdcjcgwzniu

class ShowSignCallback(
    private val showSignFun: () ->Unit,
): () -> Unit{
    override fun invoke() {
        showSignFun.invoke()
    }
}
