/*
 * Finishes an intact-check failure after a device deregistration started by
 * RegistrationStatusHandler or IntactCheckErrorRunnable. Whether deregistration succeeds or fails,
 * the caller receives a failure report; deregistration never turns the outcome into success. Code
 * 54 is always reported with the fixed "Customer not registered" text.
 */
package com.payu.flashpay.tridentity

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import com.payu.flashpay.coordinator.FlowCoordinator
import com.payu.flashpay.coordinator.FlowType
import com.wibmo.tridentity_headless.di.DeregCallback
import org.json.JSONObject

internal class IntactDeregisterCallback(
    private val code: Int,
    private val message: String,
    private val activity: AppCompatActivity,
    private val callback: PayUFPCheckIntactStatusCallback
) : DeregCallback {

    override fun onSuccess(event: JSONObject) {
        // The deregistration event is ignored; the stored intact-check code and message are
        // reported. For example, a stored 54 reports 54 with the fixed text.
        val (finalCode, finalMessage) = if (code == 54)
            54 to "Customer not registered"
        else
            code to message
        FlowCoordinator.reportFailure(
            activity, FlowType.INTACT_CHECK.authMapping, FlowType.INTACT_CHECK.eventName,
            finalCode, finalMessage,
            IntactResponseOnSuccessForwarder(callback)
        )
    }

    /**
     * The code parameter shadows the stored field, so this branch reports the deregistration's own
     * code and error text rather than the original intact-check error.
     */
    override fun onError(code: Int, error: String) {
        val (finalCode, finalMessage) = if (code == 54)
            54 to "Customer not registered"
        else
            code to error
        FlowCoordinator.reportFailure(
            activity, FlowType.INTACT_CHECK.authMapping, FlowType.INTACT_CHECK.eventName,
            finalCode, finalMessage,
            IntactResponseOnErrorForwarder(callback)
        )
    }
}
