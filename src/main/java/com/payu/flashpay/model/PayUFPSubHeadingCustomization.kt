/*
 * Holds the subheading text color, font size and font name, each defaulting to null.
 */
package com.payu.flashpay.model

data class PayUFPSubHeadingCustomization(
    val textColor: String? = null,
    val fontSize: Float? = null,
    val fontName: String? = null,
)
