/*
 * Implements RegistrationStatusCallBack to turn registration events into responses for a
 * PayUFPRegistrationStatusCallback. Success and error events are dropped once the activity is
 * gone. On the main looper they are handled inline; otherwise the same work runs in
 * RegistrationSuccessTask or RegistrationErrorTask, posted with runOnUiThread, so results and
 * SessionStore resets happen on the UI thread. Progress events are only logged and forwarded.
 * Every logged duration counts from startTime.
 */
package com.payu.flashpay.tridentity

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPRegistrationStatusCallback
import com.payu.flashpay.coordinator.FlowCoordinator
import com.payu.flashpay.coordinator.FlowType
import com.payu.flashpay.mapper.AuthMapping
import com.payu.flashpay.mapper.FlowResponseMapper
import com.payu.flashpay.storage.SessionStore
import com.payu.flashpay.utils.EventLogger
import com.payu.flashpay.utils.PayUFPUIUtils
import com.wibmo.tridentity_headless.di.RegistrationStatusCallBack
import org.json.JSONObject

internal class RegistrationStatusListener(
    private val activity: AppCompatActivity,
    private val startTime: Long,
    private val callback: PayUFPRegistrationStatusCallback,
) : RegistrationStatusCallBack {
    override fun onSuccess(event: JSONObject) {
        // When isActivityGone reports true, nothing is logged, no callback fires and SessionStore
        // keeps its flow state.
        if (PayUFPUIUtils.isActivityGone(activity)) {
            return
        }
        // This inline branch does the same work as RegistrationSuccessTask.run, so a change to one
        // needs the same change in the other.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val customerStatus = event.optJSONObject("subParam")
                ?.optString("customerStatus")
                ?.takeIf { it.isNotBlank() }
            // For example, "Registration_Comm_Success" matches, while "registration_pending" or a
            // missing subParam leads to a 400 "We encountered an error" failure.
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
                // SessionStore is cleared only after the callback returns, so callback code still
                // sees the stored transaction.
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
        } else {
            // The activity check above ran on this thread; the posted task does not repeat it when
            // it runs.
            activity.runOnUiThread(
                RegistrationSuccessTask(
                    json = event,
                    activity = activity,
                    startTime = startTime,
                    callback = callback
                )
            )
        }
    }

    override fun onError(code: Int, error: String) {
        if (PayUFPUIUtils.isActivityGone(activity)) {
            return
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // For example, 55 with a blank error becomes the timeout text, 57 with any text
            // becomes the cancellation text, and 12 with "x" stays 12 with "x".
            val normalized = when (code) {
                55 -> 55 to error.ifBlank { "Biometric authentication has timed out" }
                57 -> 57 to "Registration cancelled by user"
                else -> code to error
            }
            FlowCoordinator.reportFailure(
                activity,
                FlowType.REGISTRATION.authMapping,
                FlowType.REGISTRATION.eventName,
                normalized.first,
                normalized.second,
                RegistrationResponseAdapter(callback)
            )
        } else {
            activity.runOnUiThread(
                RegistrationErrorTask(
                    code = code,
                    message = error,
                    activity = activity,
                    callback = callback
                )
            )
        }
    }

    override fun onRegistrationProgress(progressJson: String) {
        // Progress events have no activity or looper check, so onStatusUpdate runs on whichever
        // thread delivered the event.
        try {
            val obj = JSONObject(progressJson)
            EventLogger.logKeyValueEvent(
                activity,
                "PayU_Cards_Registration",
                obj.optString("message", ""),
                System.currentTimeMillis() - startTime,
                progressJson
            )
            callback.onStatusUpdate(obj)
        } catch (e: Exception) {
            EventLogger.logKeyValueEvent(
                activity,
                "PayU_Cards_Registration",
                e.message.orEmpty(),
                System.currentTimeMillis() - startTime,
                progressJson
            )
        }
    }
}
