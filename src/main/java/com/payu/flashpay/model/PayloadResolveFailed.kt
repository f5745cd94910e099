/*
 * Carries the throwable from a failed payload resolution as a BaseModel result.
 */
package com.payu.flashpay.model

/**
 * Payload resolve failed
 *
 * @param [cause]: cause of the error
 * */
data class PayloadResolveFailed(val cause: Throwable) : BaseModel() {
    override fun toString(): String = "MfaPayloadResolveFailed(cause=$cause)"
}
