/*
 * Bundles the label, button and toolbar customizations, so any subset can be supplied while the
 * rest stay null.
 */
package com.payu.flashpay.model

data class PayUFPUICustomization(
    val labelCustomization: PayUFPLabelCustomization? = null,
    val buttonCustomization: PayUFPButtonCustomization? = null,
    val toolbarCustomization: PayUFPToolbarCustomization? = null,
)
