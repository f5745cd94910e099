/*
 * Captures an activity, callback, message and event value as a no-argument action that, when
 * invoked, runs the OTP fallback with the default error code and delivers the result to
 * onProcessTxnResponse.
 */
package com.payu.flashpay.coordinator

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback

internal class OtpProceedAction(
    private val activity: AppCompatActivity,
    private val callback: PayUFPProcessTxnCallback,
    private val message: String?,
    private val eventValue: String
) : () -> Unit {
    override fun invoke() {
        FlowCoordinator.proceedWithOtp(
            activity = activity,
            deliver = callback::onProcessTxnResponse,
            message = message,
            eventValue = eventValue
        )
    }
}
