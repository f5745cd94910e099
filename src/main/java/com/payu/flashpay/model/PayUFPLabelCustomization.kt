/*
 * Groups the heading and subheading styles, either of which may stay null.
 */
package com.payu.flashpay.model

data class PayUFPLabelCustomization(
    val headingCustomization: PayUFPHeadingContentCustomization? = null,
    val subHeadingCustomization: PayUFPSubHeadingCustomization? = null
)
