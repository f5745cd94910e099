/*
 * Holds the enabled background and text colors as strings, each null unless supplied.
 */
package com.payu.flashpay.model

data class PayUFPPrimaryButtonCustomization(
    val enabledBackgroundColor: String? = null,
    val enabledTextColor: String? = null,
)
