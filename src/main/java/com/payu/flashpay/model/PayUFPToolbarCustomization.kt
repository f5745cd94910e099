/*
 * Holds the toolbar background and text colors, font size and font name, each null unless
 * supplied.
 */
package com.payu.flashpay.model

data class PayUFPToolbarCustomization(
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val fontSize: Float? = null,
    val fontName: String? = null,
)
