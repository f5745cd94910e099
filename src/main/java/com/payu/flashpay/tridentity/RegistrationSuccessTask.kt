/*
 * Runnable that RegistrationStatusListener posts to the UI thread when a success event arrives off
 * the main looper. It reads subParam.customerStatus from the event. Only
 * registration_comm_success, matched ignoring case, counts as success. A success is logged, then
 * sent to the callback with the stored card and bank ids, and then the shared SessionStore flow
 * state is cleared. Any other status is reported through FlowCoordinator as a 400 failure.
 */
package com.payu.flashpay.tridentity

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPRegistrationStatusCallback
import com.payu.flashpay.coordinator.FlowCoordinator
import com.payu.flashpay.coordinator.FlowType
import com.payu.flashpay.mapper.AuthMapping
import com.payu.flashpay.mapper.FlowResponseMapper
import com.payu.flashpay.storage.SessionStore
import com.payu.flashpay.utils.EventLogger
import org.json.JSONObject

internal class RegistrationSuccessTask(
    private val json: JSONObject,
    private val activity: AppCompatActivity,
    private val startTime: Long,
    private val callback: PayUFPRegistrationStatusCallback,
) : Runnable {
    override fun run() {
        // A missing subParam, a missing customerStatus and a blank value all become null, so each
        // of them falls to the failure branch.
        val customerStatus = json.optJSONObject("subParam")
            ?.optString("customerStatus")
            ?.takeIf { it.isNotBlank() }
        if (customerStatus?.equals("registration_comm_success", ignoreCase = true) == true) {
            val payload = FlowResponseMapper.buildResponseFromPayload(
                AuthMapping.REGISTRATION.flow,
                200,
                "Customer status retrieved",
                mapOf(
                    "customerStatus" to customerStatus,
                    "tdyCardId" to SessionStore.transaction?.tdyCardId,
                    "bankId" to SessionStore.transaction?.bankId
                )
            )
            EventLogger.logKeyValueEvent(
                activity,
                "PayU_Cards_Registration",
                "success",
                System.currentTimeMillis() - startTime,
                payload.toString()
            )
            // Clearing comes after the callback, so code inside the callback still sees the stored
            // transaction and flow state; afterwards isLoggedIn is false.
            callback.onRegistrationResponse(200, payload)
            // Reset the stored flow state once registration has completed
            SessionStore.config = null
            SessionStore.transaction = null
            SessionStore.theme = null
            SessionStore.isLoggedIn = false
        } else {
            FlowCoordinator.reportFailure(
                activity,
                FlowType.REGISTRATION.authMapping,
                FlowType.REGISTRATION.eventName,
                400,
                "We encountered an error",
                RegistrationFailureAdapter(callback)
            )
        }
    }
}
