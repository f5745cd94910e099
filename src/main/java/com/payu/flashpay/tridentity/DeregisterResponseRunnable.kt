/*
 * Handles a deregistration success event on the UI thread. A "200" code builds a deregistration
 * response, logs it, clears the session store and calls back with 200. Any other code is sent to
 * FlowCoordinator.reportFailure as a 400. DeregisterCallbackHandler posts this runnable when the
 * SDK event arrives off the main thread, and its own main-thread branch repeats the same logic.
 */
package com.payu.flashpay.tridentity

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPDeregisterCallback
import com.payu.flashpay.coordinator.FlowCoordinator
import com.payu.flashpay.coordinator.FlowType
import com.payu.flashpay.mapper.AuthMapping
import com.payu.flashpay.mapper.FlowResponseMapper
import com.payu.flashpay.storage.SessionStore
import com.payu.flashpay.utils.EventLogger
import org.json.JSONObject

internal class DeregisterResponseRunnable(
    private val response: JSONObject,
    private val activity: AppCompatActivity,
    private val startTime: Long,
    private val callback: PayUFPDeregisterCallback
) : Runnable {

    override fun run() {
        // A blank or missing code becomes null, and Kotlin's null-receiver equals("200") is false,
        // so such events take the failure branch.
        val code = response.optString("code").takeIf { it.isNotBlank() }
        if (code.equals("200", ignoreCase = true)) {
            val message = response.optString("message").trim().ifEmpty { "Device deregistered successfully" }
            // The card and bank ids are read from SessionStore.transaction here, before it is
            // nulled below; moving the clearing above this call would put nulls in the response.
            val responseObj = FlowResponseMapper.buildResponseFromPayload(
                AuthMapping.DEREGISTRATION.flow,
                200,
                message,
                mapOf(
                    "tdyCardId" to SessionStore.transaction?.tdyCardId,
                    "bankId" to SessionStore.transaction?.bankId
                )
            )
            EventLogger.logKeyValueEvent(activity, "PayU_Cards_Deregister", "success", System.currentTimeMillis() - startTime, responseObj.toString())
            // Deregistration succeeded: drop the stored session state
            SessionStore.config = null
            SessionStore.transaction = null
            SessionStore.theme = null
            SessionStore.isLoggedIn = false
            // The callback runs only after the store is cleared, so the caller already sees a
            // logged-out session.
            callback.onDeRegisterResponse(200, responseObj)
        } else {
            // The event's own message and code are dropped; every non-200 outcome is reported with
            // a fixed 400 and generic text.
            FlowCoordinator.reportFailure(
                activity, FlowType.DEREGISTRATION.authMapping, FlowType.DEREGISTRATION.eventName,
                400, "We encountered an error",
                DeregisterResponseForwarder(callback)
            )
        }
    }
}
