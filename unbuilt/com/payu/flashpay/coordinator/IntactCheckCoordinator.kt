/*
 * Validates the card and bank identifiers for a registration-status check, logs the inputs, and
 * asks the Tridentity SDK whether the card is registered. Missing identifiers are filled from the
 * stored session model. If either is still missing, a failure with code 53 goes to the callback
 * through AuthFlowCoordinator and the SDK is never called. Otherwise the result arrives later
 * through IntactCheckListener, and any throwable raised while calling the SDK becomes an error
 * delivered through IntactFailureHandler.
 */
package com.payu.flashpay.coordinator

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.EventJsonBuilder
import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import com.payu.flashpay.mapper.PaymentParamsMapper
import com.payu.flashpay.storage.SdkStateHolder
import com.payu.flashpay.tridentity.AuthResponseHelper
import com.payu.flashpay.tridentity.IntactCheckListener
import com.payu.flashpay.tridentity.IntactFailureHandler
import com.payu.flashpay.utils.AnalyticsLogger
import com.payu.flashpay.validator.ValidationError
import com.wibmo.tridentity.sdk.TridentitySDK

object IntactCheckCoordinator {

    fun checkIntactStatus(
        activity: AppCompatActivity,
        tdyCardId: String?,
        bankId: String?,
        isLocalCheck: Boolean,
        allowAutoRedirect: Boolean,
        callback: PayUFPCheckIntactStatusCallback
    ) {
        // Captured at entry, before logging and validation, and passed to IntactCheckListener.
        val startTime = System.currentTimeMillis()

        AnalyticsLogger.logEvent(
            activity,
            EventJsonBuilder.build(
                "event_key", "PayU_Cards_IntactCheck", "event_value", "init_params"
            ).apply {
                put(
                    "data",
                    AnalyticsLogger.buildJson(
                        "tdyCardId" to tdyCardId,
                        "isLocalCheck" to isLocalCheck,
                        "bankId" to bankId
                    )
                )
            }
        )

        val cardData = SdkStateHolder.sessionModel
        // A blank value or the literal text null in any letter case counts as missing. For
        // example, bankId "NULL" falls back to the session's bankId, and if that is also null,
        // validation fails.
        val resolvedBankId = bankId?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) }
            ?: cardData?.bankId
        val resolvedTdyCardId = tdyCardId?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) }
            ?: cardData?.tdyCardId

        // bankId is checked first, so when both identifiers are missing only the bankId message is
        // reported.
        val validationError: ValidationError? = when {
            resolvedBankId.isNullOrBlank() ->
                ValidationError(
                    53,
                    "bankId is null or empty"
                )
            resolvedTdyCardId.isNullOrBlank() ->
                ValidationError(
                    53,
                    "tdyCardId is null or empty"
                )
            else -> null
        }

        if (validationError != null) {
            val flow = FlowType.INTACT_CHECK
            AuthFlowCoordinator.deliverFailure(
                activity         = activity,
                responseFlow     = flow.responseFlow,
                logCategory      = flow.logCategory,
                errorCode        = validationError.code,
                errorMessage     = validationError.message,
                deliver          = IntactResultAdapter(callback)
            )
            return
        }


        val userParams = PaymentParamsMapper.buildUserParams(tdyCardId, bankId)
        AuthResponseHelper.logForwardedEvent(activity, "PayU_Cards_IntactCheck", userParams.toString())

        // Catching Throwable means a failure in getInstance or checkRegistrationStatus still
        // reaches the callback instead of escaping to the caller.
        try {
            val sdkInstance = TridentitySDK.getInstance()
            sdkInstance.checkRegistrationStatus(
                activity, userParams, isLocalCheck,
                IntactCheckListener(startTime, activity, callback, allowAutoRedirect)
            )
        } catch (t: Throwable) {
            AuthResponseHelper.deliverAuthError(activity, FlowType.INTACT_CHECK, t, IntactFailureHandler(callback))
        }
    }

}
