/*
 * Holds merchant and transaction settings in an immutable data class, with the amount kept as a
 * String.
 */
package com.payu.flashpay.config

import androidx.annotation.DrawableRes
import com.payu.flashpay.enums.PayUFPCurrency

/**
 * Name, amount, txnId and acsTxnId are required; currency defaults to INR but may be null, and
 * isProduction defaults to true.
 */
data class PayUFPConfig(
    val merchantName: String,
    val amount: String,
    val currency: PayUFPCurrency? = PayUFPCurrency.INR,
    val isProduction: Boolean = true,
    val merchantKey: String? = null,
    val txnId: String,
    val acsTxnId: String,
    @DrawableRes val merchantLogo: Int? = null
)
