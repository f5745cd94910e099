/*
 * Delays the OTP choice by writing the remaining wait into shared state at most once a second,
 * then reveals the option.
 */
package com.payu.flashpay.viewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/** Reveals the "use OTP" option once the configured delay elapses. */
internal suspend fun FlowViewModel.runOtpRedirectTimer(totalMillis: Long) {
    // A zero or negative total reveals the option at once.
    var remainingMillis = totalMillis
    while (remainingMillis > 0) {
        val step = minOf(1000L, remainingMillis)
        delay(step)
        remainingMillis -= step
        _state.update { it.copy(otpRedirectSecondsLeft = remainingMillis / 1000.0) }
    }
    // Both fields change in one update, so observers never see the option shown while a countdown
    // is still set.
    _state.update { it.copy(showOtpOption = true, otpRedirectSecondsLeft = null) }
}
