package com.payu.flashpay.viewModel

import com.payu.flashpay.enums.PayUFPCurrency

/**
 * Per-transaction inputs for the authentication screen.
 */
data class AuthUiArgs(
    val logoUrl: String?,
    val networkUrl: String?,
    val merchantName: String?,
    val txnAmount: String?,
    val currency: PayUFPCurrency?,
    val fallbackTimeout: Double?,
    val biometricTimeout: Double?,
    val fallbackVisibilityDuration: Double?,
    val themeType: String?,
    val merchantLogo: Int?
)
