/*
 * Pairs a numeric error code with a readable message as an immutable value.
 */
package com.payu.flashpay.validator

data class ValidationError(val code: Int, val message: String)
