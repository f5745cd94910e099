/*
 * Runs the fragment's OTP visibility observation each time its view lifecycle reaches STARTED and
 * cancels it on stop; collect suspends until that lifecycle is destroyed.
 */
package com.payu.flashpay.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class OtpVisibilityCollector(private val fragment: PayUFPAuthSelectionFragment) {
    suspend fun collect() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { fragment.observeOtpVisibility() }
    }
}
