/*
 * Holds the authentication screen's state: the fixed per-sale arguments plus countdowns, flags and
 * progress, which the timers replace through copy.
 */
package com.payu.flashpay.viewModel

/**
 * UI state exposed by [FlowViewModel] for the authentication screen.
 */
data class AuthUiData(
    val args: AuthUiArgs,
    val showOtpOption: Boolean = false,
    val autoRedirectSecondsLeft: Double? = null,
    val otpRedirectSecondsLeft: Double? = null,
    val transactionSecondsLeft: Double? = null,
    val autoRedirectProgress: Float = 0f,
    val noInternetMessageVisible: Boolean = false,
    val processing: Boolean = false
) {
    /**
     * Null and exactly 0.0 both count as not redirecting, so a countdown that has run out reads
     * the same as no countdown.
     */
    val isAutoRedirecting: Boolean
        get() = autoRedirectSecondsLeft != null && autoRedirectSecondsLeft != 0.0
}
