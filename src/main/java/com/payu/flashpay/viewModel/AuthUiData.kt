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

    companion object {
        /**
         * Copy for Java callers: bit n + 1 of keepMask set keeps the current value of the n-th field
         * after args, so 191 replaces only noInternetMessageVisible.
         */
        @JvmStatic
        fun copyWith(
            data: AuthUiData,
            showOtpOption: Boolean,
            autoRedirectSecondsLeft: Double?,
            otpRedirectSecondsLeft: Double?,
            transactionSecondsLeft: Double?,
            autoRedirectProgress: Float,
            noInternetMessageVisible: Boolean,
            processing: Boolean,
            keepMask: Int
        ): AuthUiData {
            fun keep(bit: Int) = keepMask and (1 shl bit) != 0
            return data.copy(
                showOtpOption = if (keep(1)) data.showOtpOption else showOtpOption,
                autoRedirectSecondsLeft = if (keep(2)) data.autoRedirectSecondsLeft else autoRedirectSecondsLeft,
                otpRedirectSecondsLeft = if (keep(3)) data.otpRedirectSecondsLeft else otpRedirectSecondsLeft,
                transactionSecondsLeft = if (keep(4)) data.transactionSecondsLeft else transactionSecondsLeft,
                autoRedirectProgress = if (keep(5)) data.autoRedirectProgress else autoRedirectProgress,
                noInternetMessageVisible = if (keep(6)) data.noInternetMessageVisible else noInternetMessageVisible,
                processing = if (keep(7)) data.processing else processing
            )
        }
    }
}
