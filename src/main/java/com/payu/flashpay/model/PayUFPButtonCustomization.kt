package com.payu.flashpay.model

/**
 * Button theme customization: primary button colors, corner radius,
 * font size, font name and text transform.
 */
data class PayUFPButtonCustomization(
    val primaryButtonCustomization: PayUFPPrimaryButtonCustomization? = null,
    val buttonCornerRadius        : Int?     = null,
    val fontSize                  : Float?   = null,
    val fontName                  : String?  = null,
    val buttonTextTransform       : String?  = null
)
