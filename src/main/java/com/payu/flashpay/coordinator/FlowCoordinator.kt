/*
 * Builds the JSON responses for the OTP fallback and for failures, logs each one as a
 * high-priority failed event, and then hands the code and response to a caller-supplied deliver
 * function. Every path logs before it delivers, so the event is recorded even if the receiver
 * throws. cancelAuth first dismisses any open auth selection UI and then reuses proceedWithOtp for
 * the response.
 */
package com.payu.flashpay.coordinator

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.JsonHelper
import com.payu.flashpay.enums.EventLevel
import com.payu.flashpay.enums.EventPriority
import com.payu.flashpay.enums.EventStatus
import com.payu.flashpay.mapper.AuthMapping
import com.payu.flashpay.mapper.FlowResponseMapper
import com.payu.flashpay.utils.EventLogger
import com.payu.flashpay.utils.PayUFPUIUtils
import com.payu.flashpay.view.PayUFPAuthSelectionFragment
import org.json.JSONObject

internal object FlowCoordinator {

    /**
     * For example, with the default code and a null message, the response carries code 51 and the
     * text "User opted for OTP authentication", and deliver gets (51, response).
     */
    fun proceedWithOtp(
        activity: AppCompatActivity,
        deliver: (Int, JSONObject) -> Unit,
        openLoopErrorCode: Int = 51,
        message: String?,
        eventValue: String = "otp_fallback"
    ) {
        val response = FlowResponseMapper.buildResponseFromPayload(
            flow = AuthMapping.PROCEED_WITH_OTP.flow,
            code = openLoopErrorCode,
            message = message ?: "User opted for OTP authentication",
            payload = emptyMap()
        )

        EventLogger.postEvent(
            activity,
            JsonHelper.buildJson("event_key", "PayU_Cards_Transaction", "event_value", eventValue).apply {
                // The logged data holds the whole response as a string, so the event records
                // exactly what the receiver is given.
                put("error_code", openLoopErrorCode)
                put("sdkTime", "0")
                put("data", response.toString())
            },
            EventPriority.High,
            EventLevel.Error,
            EventStatus.Failed
        )

        deliver(openLoopErrorCode, response)
    }

    fun cancelAuth(
        activity: AppCompatActivity,
        deliver: (Int, JSONObject) -> Unit,
        responseCode: Int,
        eventValue: String
    ) {
        // The fragment lookup runs only while the activity is still alive, and the safe cast skips
        // a missing fragment or one of another type.
        if (!PayUFPUIUtils.isActivityGone(activity)) {
            val authFragment =
                activity.supportFragmentManager.findFragmentByTag("PayUAuthFragment")
            (authFragment as? PayUFPAuthSelectionFragment)?.dismissAuthUi()
        }

        // The response is delivered whether or not a fragment was dismissed, and responseCode
        // becomes its code; the callers' text is both the response's message and the logged
        // event value.
        proceedWithOtp(
            activity,
            deliver,
            responseCode,
            eventValue,
            eventValue
        )
    }


    @JvmStatic
    fun reportFailure(
        context: Context?,
        responseFlow: AuthMapping,
        logCategory: String,
        code: Int,
        errorMessage: String,
        deliver: (Int, JSONObject) -> Unit
    ) {
        // The backend code and message drive the response, with "FAILURE" as the fallback status
        // and no transaction detail attached.
        val response = FlowResponseMapper.buildResponse(
            flow = responseFlow.flow,
            code = code,
            message = errorMessage,
            status = "FAILURE",
            intact = false
        )

        // Logging needs a context; the response is delivered either way
        if (context != null) {
            EventLogger.postEvent(
                context,
                JsonHelper.buildJson("event_key", logCategory, "event_value", "failed").apply {
                    put("error_code", code)
                    put("sdkTime", "0")
                    put("data", response.toString())
                },
                EventPriority.High,
                EventLevel.Error,
                EventStatus.Failed
            )
        }
        deliver(code, response)
    }
}
