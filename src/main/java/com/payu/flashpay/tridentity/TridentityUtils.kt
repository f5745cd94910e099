/*
 * Holds shared helpers for handing work to the authentication SDK: one logs that an event was
 * forwarded, and the other turns a thrown error into a flow failure report on the UI thread.
 */
package com.payu.flashpay.tridentity

import android.app.Activity
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.JsonHelper
import com.payu.flashpay.coordinator.FlowCoordinator
import com.payu.flashpay.coordinator.FlowType
import com.payu.flashpay.utils.EventLogger
import com.payu.flashpay.utils.PayUFPUIUtils
import org.json.JSONObject

internal object TridentityUtils {

    fun logForwardedEvent(activity: Activity, logCategory: String, data: String?) {
        EventLogger.logEvent(
            activity,
            JsonHelper.buildJson(
                "event_key", logCategory,
                "event_value", "forwarded_to_tridentity"
            ).apply {
                // put runs after buildJson so data is attached as given; org.json's put removes
                // the key when the value is null.
                put("data", data)
            }
        )
    }

    fun handleFlowError(
        activity: AppCompatActivity,
        responseFlow: FlowType,
        t: Throwable,
        deliver: (Int, JSONObject) -> Unit
    ) {
        // The activity is checked on every pass, including after the hop to the UI thread, because
        // it can finish while the post is queued.
        if (PayUFPUIUtils.isActivityGone(activity)) return

        if (Looper.myLooper() == Looper.getMainLooper()) {
            FlowCoordinator.reportFailure(
                context = activity,
                responseFlow = responseFlow.authMapping,
                logCategory = responseFlow.eventName,
                code = 60,
                errorMessage = t.message ?: "Unhandled error from authentication SDK",
                deliver = deliver
            )
        } else {
            activity.runOnUiThread {
                // Re-enters itself on the UI thread, where the looper check passes and the code-60
                // report is made.
                handleFlowError(activity, responseFlow, t, deliver)
            }
        }
    }

}
