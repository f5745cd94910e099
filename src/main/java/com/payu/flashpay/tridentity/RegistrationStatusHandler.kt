/*
 * Receives the SDK's registration-status result for an intact check and answers the caller on the
 * main thread. Success events count as success only on a local intact message or a
 * "registration_comm_success" customer status; otherwise they become failure 54. Errors with a
 * code in ResultCodes.codes, or code 54, first deregister the device when deregisterOnFailure is
 * set, and IntactDeregisterCallback reports afterwards. Off the main thread, both methods post
 * IntactSuccessRunnable or IntactCheckErrorRunnable, which repeat these decisions.
 */
package com.payu.flashpay.tridentity

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import com.payu.flashpay.constants.ResultCodes
import com.payu.flashpay.coordinator.FlowCoordinator
import com.payu.flashpay.coordinator.FlowType
import com.payu.flashpay.utils.PayUFPUIUtils
import com.wibmo.tridentity.sdk.TridentitySDK
import com.wibmo.tridentity_headless.di.RegistrationStatusCallBack
import org.json.JSONObject

internal class RegistrationStatusHandler(
    private val startTime: Long,
    private val activity: AppCompatActivity,
    private val callback: PayUFPCheckIntactStatusCallback,
    private val deregisterOnFailure: Boolean
) : RegistrationStatusCallBack {

    override fun onSuccess(event: JSONObject) {
        // A result arriving after the activity is gone is dropped, and the callback is never
        // invoked for it.
        if (PayUFPUIUtils.isActivityGone(activity)) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val message = event.optString("message").trim()
            // The message text alone can signal success, without looking at subParam.
            if (message.equals("Local intact success", ignoreCase = true)) {
                IntactCheckResponder.reportIntactSuccess(activity, startTime, callback)
            } else {
                val subParam = event.optJSONObject("subParam")
                // optJSONObject gives null when subParam is absent, and a blank status becomes
                // null, so both fall through to failure 54.
                val customerStatus = subParam?.optString("customerStatus")?.takeIf { it.isNotBlank() }
                if (customerStatus != null && customerStatus.equals("registration_comm_success", ignoreCase = true)) {
                    IntactCheckResponder.reportIntactSuccess(activity, startTime, callback)
                } else {
                    // Any success event without either signal is reported to the caller as not
                    // registered.
                    FlowCoordinator.reportFailure(
                        activity, FlowType.INTACT_CHECK.authMapping, FlowType.INTACT_CHECK.eventName,
                        54, "Customer not registered",
                        NotRegisteredForwarder(callback)
                    )
                }
            }
        } else {
            // Off the main thread, the whole decision is posted to the UI thread.
            activity.runOnUiThread(IntactSuccessRunnable(event, activity, startTime, callback))
        }
    }

    override fun onError(code: Int, error: String) {
        // Errors for a finished activity are dropped without a callback or deregistration.
        if (PayUFPUIUtils.isActivityGone(activity)) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Known failure codes deregister the device first when requested
            if ((code in ResultCodes.codes || code == 54) && deregisterOnFailure) {
                // The report is deferred: IntactDeregisterCallback sends it after deregistration
                // responds, on either outcome.
                TridentitySDK.getInstance().deRegistration(activity, IntactDeregisterCallback(code, error, activity, callback))
            } else {
                // For example, code 54 reports "Customer not registered", while any other code
                // keeps the SDK's error text.
                val (finalCode, finalMessage) = if (code == 54)
                    54 to "Customer not registered"
                else
                    code to error
                FlowCoordinator.reportFailure(
                    activity, FlowType.INTACT_CHECK.authMapping, FlowType.INTACT_CHECK.eventName,
                    finalCode, finalMessage,
                    IntactResponseForwarder(callback)
                )
            }
        } else {
            // The background-thread case hands the code, the flag and the error to
            // IntactCheckErrorRunnable, which applies the same condition on the UI thread.
            activity.runOnUiThread(IntactCheckErrorRunnable(code, deregisterOnFailure, activity, error, callback))
        }
    }
}
