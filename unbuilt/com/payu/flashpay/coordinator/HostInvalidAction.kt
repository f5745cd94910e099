/*
 * Acts as a no-argument function that reports a transaction failure with code 58 when the
 * biometric screen cannot be presented. It passes the result through TxnFailureAdapter to the
 * transaction callback.
 */
package com.payu.flashpay.coordinator

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback

class HostInvalidAction(
    private val activity: AppCompatActivity,
    private val callback: PayUFPProcessTxnCallback
) : () -> Unit {
    override fun invoke() {
        val flow = FlowType.TRANSACTION
        AuthFlowCoordinator.deliverFailure(
            activity        = activity,
            responseFlow    = flow.responseFlow,
            logCategory     = flow.logCategory,
            errorCode       = 58,
            errorMessage    = "Cannot present biometric screen, activity is finishing/destroyed",
            deliver         = TxnFailureAdapter(callback)
        )
    }
}
