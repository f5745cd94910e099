/*
 * Which countdown the auth-selection screen shows: the biometric auto-redirect, the transaction
 * timer, or none.
 */
package com.payu.flashpay.viewModel

enum class AuthMode {
    BIOMETRIC,
    TRANSACTION,
    NONE
}
