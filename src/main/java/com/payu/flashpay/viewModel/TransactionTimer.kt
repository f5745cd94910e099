/*
 * Runs the overall transaction deadline as a suspending countdown that writes the seconds left
 * into shared state. When time runs out, it hands control to finishAuth on the OTP path.
 */
package com.payu.flashpay.viewModel

import com.payu.flashpay.enums.AuthType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Counts the total transaction timeout down in steps of at most one second and, on expiry,
 * finishes authentication with the OTP fallback.
 */
internal suspend fun FlowViewModel.runTransactionTimer(totalMillis: Long) {
    // A zero or negative total skips the loop and goes straight to the OTP fallback.
    var remainingMillis = totalMillis
    while (remainingMillis > 0) {
        // For 2500 ms the steps are 1000, 1000 and 500, giving published values of 1.5, 0.5 and
        // 0.0.
        val step = minOf(1000L, remainingMillis)
        delay(step)
        remainingMillis -= step
        _state.update { it.copy(transactionSecondsLeft = remainingMillis / 1000.0) }
    }
    _state.update { it.copy(transactionSecondsLeft = null) }
    finishAuth(
        AuthType.OTP,
        "otp_fallback_timer_expired",
        "auto redirect to authentication as transaction timer expired",
        "E01"
    )
}
