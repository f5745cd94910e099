/*
 * Runs an intact-check error on the UI thread. The choice is either to report the failure at once
 * or to deregister the device first and report once deregistration answers.
 * RegistrationStatusHandler.onError posts it when the error arrives off the main thread.
 */
package com.payu.flashpay.tridentity

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import com.payu.flashpay.constants.ResultCodes
import com.payu.flashpay.coordinator.FlowCoordinator
import com.payu.flashpay.coordinator.FlowType
import com.wibmo.tridentity.sdk.TridentitySDK

internal class IntactCheckErrorRunnable(
    private val code: Int,
    private val deregisterOnFailure: Boolean,
    private val activity: AppCompatActivity,
    private val message: String,
    private val callback: PayUFPCheckIntactStatusCallback
) : Runnable {

    override fun run() {
        // Known failure codes deregister the device first when requested
        if (code !in ResultCodes.codes && code != 54 || !deregisterOnFailure) {
            // Code 54 always carries the fixed text, replacing the SDK's message.
            val (finalCode, finalMessage) = if (code == 54)
                54 to "Customer not registered"
            else
                code to message
            FlowCoordinator.reportFailure(
                activity, FlowType.INTACT_CHECK.authMapping, FlowType.INTACT_CHECK.eventName,
                finalCode, finalMessage,
                IntactResponseForwarder(callback)
            )
        } else {
            // No report is made here; IntactDeregisterCallback reports once deregistration
            // finishes either way.
            TridentitySDK.getInstance().deRegistration(activity, IntactDeregisterCallback(code, message, activity, callback))
        }
    }
}
