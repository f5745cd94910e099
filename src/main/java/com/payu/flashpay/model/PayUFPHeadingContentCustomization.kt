package com.payu.flashpay.model

/**
 * Heading text style; mapped to the SDK's HeadingContentCustomization
 * inside the label customization of the theme config.
 */
data class PayUFPHeadingContentCustomization(
    val textColor: String? = null,
    val fontSize : Float?  = null,
    val fontName : String? = null
)
