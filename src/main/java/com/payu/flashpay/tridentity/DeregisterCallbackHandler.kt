/*
 * Receives the SDK's deregistration result and makes sure the caller's callback is answered on the
 * main thread. onSuccess and onError first drop the result if the activity is gone. On the main
 * thread they handle it directly. Otherwise they post a runnable through runOnUiThread that
 * repeats the same decision. Success with a "200" code clears SessionStore. Everything else ends
 * in FlowCoordinator.reportFailure.
 */
package com.payu.flashpay.tridentity

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPDeregisterCallback
import com.payu.flashpay.coordinator.FlowCoordinator
import com.payu.flashpay.coordinator.FlowType
import com.payu.flashpay.mapper.AuthMapping
import com.payu.flashpay.mapper.FlowResponseMapper
import com.payu.flashpay.storage.SessionStore
import com.payu.flashpay.utils.PayUFPUIUtils
import com.payu.flashpay.utils.EventLogger
import com.wibmo.tridentity_headless.di.DeregCallback
import org.json.JSONObject

internal class DeregisterCallbackHandler(
    private val activity: AppCompatActivity,
    private val startTime: Long,
    private val callback: PayUFPDeregisterCallback
) : DeregCallback {

    override fun onSuccess(event: JSONObject) {
        // When the activity is gone the method returns, and the caller's callback is never invoked
        // for this event.
        if (PayUFPUIUtils.isActivityGone(activity)) return
        // The looper check decides whether the inline branch can touch the activity and callback
        // now or must hand off to DeregisterResponseRunnable.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // For example, a code of " " becomes null and is treated as failure, while "200"
            // succeeds.
            val code = event.optString("code").takeIf { it.isNotBlank() }
            if (code.equals("200", ignoreCase = true)) {
                val message = event.optString("message").trim().ifEmpty { "Device deregistered successfully" }
                // tdyCardId and bankId must be captured before the session fields below are set to
                // null.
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
                // The callback fires after the session is cleared, mirroring
                // DeregisterResponseRunnable.run.
                callback.onDeRegisterResponse(200, responseObj)
            } else {
                // A success event without a "200" code is still a failure to the caller: a fixed
                // 400 with generic text.
                FlowCoordinator.reportFailure(
                    activity, FlowType.DEREGISTRATION.authMapping, FlowType.DEREGISTRATION.eventName,
                    400, "We encountered an error",
                    DeregisterResponseForwarder(callback)
                )
            }
        } else {
            // The background-thread case defers the whole decision, including the activity and
            // session access, to the UI thread.
            activity.runOnUiThread(DeregisterResponseRunnable(event, activity, startTime, callback))
        }
    }

    override fun onError(code: Int, error: String) {
        // As in onSuccess, an error arriving after the activity is gone is dropped silently.
        if (PayUFPUIUtils.isActivityGone(activity)) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Unlike the success path, the SDK's own code and error text are passed through to the
            // failure report.
            FlowCoordinator.reportFailure(
                activity, FlowType.DEREGISTRATION.authMapping, FlowType.DEREGISTRATION.eventName,
                code, error,
                DeRegisterCallbackAdapter(callback)
            )
        } else {
            // Off the main thread, the same report is posted as DeregisterRunnable so it runs on
            // the UI thread.
            activity.runOnUiThread(DeregisterRunnable(activity, code, error, callback))
        }
    }
}
