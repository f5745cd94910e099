/*
 * Names the response that each flow hands back to the merchant; flow is the shape that
 * FlowResponseMapper builds for it.
 */
package com.payu.flashpay.mapper

enum class AuthMapping(val flow: AuthFlow) {
    CONFIG(AuthFlow.NOP),
    REGISTRATION(AuthFlow.NOP),
    INTACT_CHECK(AuthFlow.BIOMETRIC),
    TRANSACTION(AuthFlow.OTP),
    DEREGISTRATION(AuthFlow.DEREGISTER),
    PROCEED_WITH_OTP(AuthFlow.FALLBACK)
}

/** The response shapes of FlowResponseMapper.buildResponse. */
enum class AuthFlow {
    BIOMETRIC,
    NOP,
    OTP,
    FALLBACK,
    DEREGISTER
}
