/*
 * Turns failure and OTP-fallback outcomes into a response JSON, records each one as an analytics
 * event, and then hands the code and JSON to a deliver function supplied by the caller.
 * deliverFailure and proceedWithOtp build the response through ResultMapper, log it, and call
 * deliver last, so the event is recorded before control passes to the caller's callback.
 * reportHostError funnels into proceedWithOtp, so a host-side error is reported as an OTP
 * fallback.
 */
package com.payu.flashpay.coordinator

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.EventJsonBuilder
import com.payu.flashpay.enums.EventLevel
import com.payu.flashpay.enums.EventPriority
import com.payu.flashpay.enums.EventStatus
import com.payu.flashpay.mapper.ResponseFlow
import com.payu.flashpay.mapper.ResultMapper
import com.payu.flashpay.utils.ActivityUtils
import com.payu.flashpay.utils.AnalyticsLogger
import com.payu.flashpay.view.PayUFPAuthSelectionFragment
import org.json.JSONObject

object AuthFlowCoordinator {

    fun deliverFailure(
        activity: AppCompatActivity?,
        responseFlow: ResponseFlow,
        logCategory: String,
        errorCode: Int,
        errorMessage: String,
        deliver: (Int, JSONObject) -> Unit
    ) {
        val response = ResultMapper.buildResponseWithStatus(
            responseFlow = responseFlow,
            errorCode = errorCode,
            errorMessage = errorMessage,
            status = "FAILURE",
            false
        )
        // Logging is skipped when activity is null, but deliver below still runs, so the caller
        // always gets the result.
        activity?.let {
            AnalyticsLogger.logEvent(
                it,
                EventJsonBuilder.build("event_key", logCategory, "event_value", "failed").apply {
                    put("error_code", errorCode)
                    put("sdkTime", (0L).toString())
                    // The full response JSON is embedded as a string, so the event carries exactly
                    // what the caller receives.
                    put("data", response.toString())
                },
                EventPriority.High, EventLevel.Error, EventStatus.Failed
            )
        }

        deliver(errorCode, response)
    }

    fun proceedWithOtp(
        activity: AppCompatActivity,
        deliver: (Int, JSONObject) -> Unit,
        errorCode: Int = 51,
        reason: String?,
        eventValue: String = "otp_fallback"
    ) {

        // A null reason falls back to a fixed message, and errorCode 51 applies when the caller
        // passes none.
        val response = ResultMapper.buildResponse(
            responseFlow  = ResponseFlow.PROCEED_WITH_OTP,
            errorCode     = errorCode,
            errorMessage  = reason ?: "User opted for OTP authentication",
            extras        = emptyMap()
        )

        AnalyticsLogger.logEvent(
            activity,
            EventJsonBuilder.build("event_key", "PayU_Cards_Transaction", "event_value", eventValue).apply {
                put("error_code", errorCode)
                put("sdkTime", (0L).toString())
                put("data", response.toString())
            },
            EventPriority.High, EventLevel.Error, EventStatus.Failed
        )

        deliver(errorCode, response)
    }

    fun reportHostError(
        activity: AppCompatActivity,
        deliver: (Int, JSONObject) -> Unit,
        errorCode: Int,
        eventValue: String
    ) {
        if (ActivityUtils.isValid(activity)) {
            val existingFragment = activity.supportFragmentManager
                .findFragmentByTag("PayUAuthFragment")
            (existingFragment as? PayUFPAuthSelectionFragment)?.dismissAuthUi()
        }
        // eventValue is both the reason, so it becomes the response's errorMessage, and the logged
        // event_value.
        proceedWithOtp(
            activity = activity,
            deliver = deliver,
            errorCode = errorCode,
            reason = eventValue,
            eventValue = eventValue
        )
    }
}
