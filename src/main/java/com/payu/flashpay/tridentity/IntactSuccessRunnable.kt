/*
 * Decides an intact-check success event on the UI thread. Either of two signals counts as success
 * and goes to IntactCheckResponder.reportIntactSuccess: the message "Local intact success", or a
 * subParam customerStatus of "registration_comm_success". Any other event is reported as failure
 * 54. RegistrationStatusHandler posts this runnable when the event arrives off the main thread.
 */
package com.payu.flashpay.tridentity

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import com.payu.flashpay.coordinator.FlowCoordinator
import com.payu.flashpay.coordinator.FlowType
import org.json.JSONObject

internal class IntactSuccessRunnable(
    private val response: JSONObject,
    private val activity: AppCompatActivity,
    private val startTime: Long,
    private val callback: PayUFPCheckIntactStatusCallback
) : Runnable {

    override fun run() {
        val message = response.optString("message").trim()
        // The message is trimmed and compared case-insensitively, so " local INTACT success " also
        // matches.
        if (message.equals("Local intact success", ignoreCase = true)) {
            IntactCheckResponder.reportIntactSuccess(activity, startTime, callback)
        } else {
            val subParam = response.optJSONObject("subParam")
            // A missing subParam or a blank status gives null, which skips straight to the
            // not-registered failure.
            val customerStatus = subParam?.optString("customerStatus")?.takeIf { it.isNotBlank() }
            if (customerStatus != null && customerStatus.equals("registration_comm_success", ignoreCase = true)) {
                IntactCheckResponder.reportIntactSuccess(activity, startTime, callback)
            } else {
                // Even though the SDK called onSuccess, an event matching neither signal is
                // reported to the caller as a failure.
                FlowCoordinator.reportFailure(
                    activity, FlowType.INTACT_CHECK.authMapping, FlowType.INTACT_CHECK.eventName,
                    54, "Customer not registered",
                    NotRegisteredForwarder(callback)
                )
            }
        }
    }
}
