/*
 * Restarts the fragment's timer-label observation on every return to STARTED and cancels it below
 * that state; collect suspends until the fragment's view lifecycle is destroyed.
 */
package com.payu.flashpay.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

// triggers timer label observation on lifecycle start
class TimerLabelObserver(private val fragment: PayUFPAuthSelectionFragment) {
    suspend fun collect() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { fragment.observeTimerLabels() }
    }
}
