/*
 * The shopper's choice on the auth-selection screen, handed to AuthSelectionHandler.
 */
package com.payu.flashpay.enums

enum class AuthType {
    BIOMETRIC,
    OTP,
    CANCEL
}
