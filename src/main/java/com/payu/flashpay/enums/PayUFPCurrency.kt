/*
 * Enum pairing the INR currency with its display symbol string.
 */
package com.payu.flashpay.enums

enum class PayUFPCurrency (val value: String) {
    INR("₹")
}
