/*
 * Adapts a no-argument callback to a two-string function, ignoring both strings.
 */
package com.payu.flashpay.view

class ArgsIgnoringInvoker(private val callback: () -> Unit) : (String, String) -> Unit {
    override fun invoke(selectedMethod: String, reason: String) {
        callback.invoke()
    }
}
