/*
 * Hands the OTP fallback of a transaction to the merchant: the library has no OTP screen of its
 * own, so the merchant's callback receives the proceed-with-OTP response, with the flag type as
 * the logged event value and the re-auth reason as the message.
 */
package com.payu.flashpay.coordinator

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback

internal object ProcessTxnOtpFlowController {

    fun handleOtpFlow(
        activity: AppCompatActivity,
        callback: PayUFPProcessTxnCallback,
        flagType: String,
        reauthType: String?
    ) {
        FlowCoordinator.proceedWithOtp(
            activity = activity,
            deliver = callback::onProcessTxnResponse,
            message = reauthType,
            eventValue = flagType
        )
    }
}
