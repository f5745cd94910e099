/*
 * Top-level theme holder wrapping one UI customization, which is null when none is given.
 */
package com.payu.flashpay.model

data class PayUFPThemeModel(
    val uiCustomization: PayUFPUICustomization? = null
)
