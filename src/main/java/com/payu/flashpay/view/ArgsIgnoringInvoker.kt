/*
 * Adapts a no-argument callback to a two-string function, ignoring both strings.
 */
package com.payu.flashpay.view

class ArgsIgnoringInvoker(private val callback: () -> Unit) : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) {
        callback.invoke()
    }
}
