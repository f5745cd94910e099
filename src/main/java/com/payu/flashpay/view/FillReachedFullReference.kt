/*
 * A function object that forwards each call to the fragment's onFillReachedFull.
 */
package com.payu.flashpay.view

class FillReachedFullReference(private val receiver: PayUFPAuthSelectionFragment) : () -> Unit {
    override fun invoke() {
        receiver.onFillReachedFull()
    }
}
