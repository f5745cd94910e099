/*
 * Starts a registration-status check for a card through the Tridentity SDK and reports the outcome
 * through a PayUFPCheckIntactStatusCallback. The inputs are logged first. The ids are then
 * resolved against the stored session transaction and validated. A validation failure goes out
 * through FlowCoordinator.reportFailure and ends the flow. Otherwise the SDK receives the identity
 * params and a RegistrationStatusHandler that carries the start time, the callback and the
 * deregister flag.
 */
package com.payu.flashpay.coordinator

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.JsonHelper
import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import com.payu.flashpay.mapper.BiometricParamsMapper
import com.payu.flashpay.storage.SessionStore
import com.payu.flashpay.tridentity.IntactObjectAdapter
import com.payu.flashpay.tridentity.RegistrationStatusHandler
import com.payu.flashpay.tridentity.TridentityUtils
import com.payu.flashpay.utils.EventLogger
import com.payu.flashpay.validator.ValidationError
import com.wibmo.tridentity.sdk.TridentitySDK

internal object IntactCheckLauncher {

    @JvmStatic
    fun startIntactCheck(
        activity: AppCompatActivity,
        tdyCardId: String?,
        bankId: String?,
        isLocalCheck: Boolean,
        deregisterOnFailure: Boolean,
        callback: PayUFPCheckIntactStatusCallback
    ) {
        // The time is captured at entry, before any logging, and handed to the handler as its
        // start time.
        val startTime = System.currentTimeMillis()
        // The raw arguments are logged here, before any fallback to stored values is applied.
        EventLogger.logEvent(
            activity,
            JsonHelper.buildJson("event_key", "PayU_Cards_IntactCheck", "event_value", "init_params").apply {
                put(
                    "data", EventLogger.pairsToJson(
                        "tdyCardId" to tdyCardId,
                        "isLocalCheck" to isLocalCheck,
                        "bankId" to bankId
                    )
                )
            }
        )
        // Missing or "null" ids fall back to the stored transaction
        val transaction = SessionStore.transaction
        // For example, bankId "NULL" fails takeIf because the comparison ignores case, so the
        // stored transaction's bankId is used instead; with no stored transaction the value stays
        // null.
        val effectiveBankId = bankId?.takeIf { it.isNotBlank() && !it.equals("null", true) }
            ?: transaction?.bankId
        val effectiveTdyCardId = tdyCardId?.takeIf { it.isNotBlank() && !it.equals("null", true) }
            ?: transaction?.tdyCardId
        // bankId is checked first, so when both ids are missing only the bankId message is
        // reported, with code 53.
        val validationError = when {
            effectiveBankId.isNullOrBlank() ->
                ValidationError(53, "bankId is null or empty")
            effectiveTdyCardId.isNullOrBlank() ->
                ValidationError(53, "tdyCardId is null or empty")
            else -> null
        }
        if (validationError != null) {
            FlowCoordinator.reportFailure(
                activity, FlowType.INTACT_CHECK.authMapping, FlowType.INTACT_CHECK.eventName,
                validationError.code, validationError.message, callback::onIntactResponse
            )
            return
        }
        val identityParams = BiometricParamsMapper.buildIdentityParams(
            uid = tdyCardId,
            bankId = bankId
        )
        TridentityUtils.logForwardedEvent(
            activity = activity,
            logCategory = "PayU_Cards_IntactCheck",
            data = identityParams.toString()
        )

        // Any throwable raised by getInstance or checkRegistrationStatus is routed to
        // handleFlowError with an IntactObjectAdapter, so the callback still gets a response.
        try {
            TridentitySDK.getInstance().checkRegistrationStatus(
                activity,
                identityParams,
                isLocalCheck,
                RegistrationStatusHandler(
                    startTime = startTime,
                    activity = activity,
                    callback = callback,
                    deregisterOnFailure = deregisterOnFailure
                )
            )
        } catch (throwable: Throwable) {
            TridentityUtils.handleFlowError(
                activity = activity,
                responseFlow = FlowType.INTACT_CHECK,
                t = throwable,
                deliver = IntactObjectAdapter(callback)
            )
        }
    }
}
