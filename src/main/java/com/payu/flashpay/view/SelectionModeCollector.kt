/*
 * Turns each AuthUiData into a mode and seconds-left pair and passes it to the wrapped downstream
 * collector. A positive auto-redirect countdown wins over the transaction countdown, and a null
 * value counts as zero. For example, auto-redirect 0.0 with transaction 12.5 emits TRANSACTION
 * paired with 12.5.
 */
package com.payu.flashpay.view

import com.payu.flashpay.viewModel.AuthMode
import com.payu.flashpay.viewModel.AuthUiData
import kotlinx.coroutines.flow.FlowCollector

// pairs the selected mode with its seconds-left value
class SelectionModeCollector(private val downstream: FlowCollector<Pair<AuthMode, Double?>>) : FlowCollector<AuthUiData> {
    override suspend fun emit(value: AuthUiData) {
        // Determine which mode is selected
        val selected = when {
            (value.autoRedirectSecondsLeft ?: 0.0) > 0 -> AuthMode.BIOMETRIC
            (value.transactionSecondsLeft ?: 0.0) > 0 -> AuthMode.TRANSACTION
            else -> AuthMode.NONE
        }

        // Extract seconds for the selected mode
        val secondsLeft = when (selected) {
            AuthMode.BIOMETRIC -> value.autoRedirectSecondsLeft
            AuthMode.TRANSACTION -> value.transactionSecondsLeft
            // NONE carries null, so downstream gets no countdown to show.
            AuthMode.NONE -> null
        }
        downstream.emit(selected to secondsLeft)
    }
}
