/*
 * Captures a code, activity, callback and message as a no-argument action that runs the OTP
 * fallback with that code and the default event value, delivering the result to
 * onProcessTxnResponse.
 */
package com.payu.flashpay.coordinator

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback

internal class ProcessTxnFailureAction(
    private val code: Int,
    private val activity: AppCompatActivity,
    private val callback: PayUFPProcessTxnCallback,
    private val message: String?
) : () -> Unit {
    override fun invoke() {
        FlowCoordinator.proceedWithOtp(
            activity,
            callback::onProcessTxnResponse,
            code,
            message
        )
    }
}
