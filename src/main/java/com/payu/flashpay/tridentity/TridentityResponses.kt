/*
 * Finishes the card-transaction flow for both outcomes. On success it builds a TRANSACTION
 * response carrying the card and bank ids from SessionStore, logs the elapsed time, clears the
 * shared session state, and then hands code 200 to the merchant callback. On failure, codes listed
 * in ResultCodes first close any open auth selection fragment and show the de-registration sheet,
 * whose launch action reports the failure. Every other code goes straight to
 * FlowCoordinator.cancelAuth. Both failure routes wrap the callback in ProcessTxnResponseAdapter
 * so coordinator code can call it as a plain two-argument function.
 */
package com.payu.flashpay.tridentity

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import com.payu.flashpay.constants.ResultCodes
import com.payu.flashpay.coordinator.FlowCoordinator
import com.payu.flashpay.coordinator.FlowType
import com.payu.flashpay.mapper.AuthMapping
import com.payu.flashpay.mapper.FlowResponseMapper
import com.payu.flashpay.storage.SessionStore
import com.payu.flashpay.utils.EventLogger
import com.payu.flashpay.utils.PayUFPUIUtils
import com.payu.flashpay.view.AuthUiHelper
import com.payu.flashpay.view.PayUFPAuthSelectionFragment
import org.json.JSONObject

internal object TridentityResponses {

    fun handleTxnSuccess(
        activity: AppCompatActivity,
        callback: PayUFPProcessTxnCallback,
        startTime: Long,
        eventData: JSONObject
    ) {
        // A missing, empty or whitespace-only "message" falls back to the default text; for
        // example, "  " trims to "" and becomes the default.
        val message = eventData.optString("message").trim().ifEmpty {
            "Transaction authenticated successfully"
        }
        // The ids are read before the session is cleared below; afterwards
        // SessionStore.transaction is null and both would map to null.
        val result = FlowResponseMapper.buildResponseFromPayload(
            flow = AuthMapping.TRANSACTION.flow,
            code = 200,
            message = message,
            payload = mapOf(
                "tdyCardId" to SessionStore.transaction?.tdyCardId,
                "bankId" to SessionStore.transaction?.bankId
            )
        )
        EventLogger.logKeyValueEvent(
            activity,
            "PayU_Cards_Transaction",
            "success",
            System.currentTimeMillis() - startTime,
            result.toString()
        )
        // The transaction is finished, so the session state is cleared
        SessionStore.config = null
        SessionStore.transaction = null
        SessionStore.theme = null
        SessionStore.isLoggedIn = false
        // The callback runs last, so a callback that starts a new flow sees a cleared session
        // rather than the finished one.
        callback.onProcessTxnResponse(200, result)
    }

    @JvmStatic
    fun handleTxnFailure(
        activity: AppCompatActivity,
        code: Int,
        message: String,
        callback: PayUFPProcessTxnCallback
    ) {
        if (code in ResultCodes.codes) {
            if (!PayUFPUIUtils.isActivityGone(activity)) {
                val authSelectionFragment =
                    activity.supportFragmentManager.findFragmentByTag("PayUAuthFragment") as? PayUFPAuthSelectionFragment
                authSelectionFragment?.dismissAuthUi()
            }

            val bankLogo = SessionStore.transaction?.bankLogo
            AuthUiHelper.showDeRegistrationSheet(
                activity = activity,
                bankLogo = bankLogo,
                errorCode = 0,
                errorMsg = message,
                onProceed = {
                    FlowCoordinator.reportFailure(
                        context = activity,
                        responseFlow = FlowType.TRANSACTION.authMapping,
                        logCategory = FlowType.TRANSACTION.eventName,
                        code = code,
                        errorMessage = message,
                        deliver = ProcessTxnResponseAdapter(callback)
                    )
                }
            )
        } else {
            FlowCoordinator.cancelAuth(
                activity = activity,
                deliver = ProcessTxnResponseAdapter(callback),
                responseCode = code,
                eventValue = message
            )
        }
    }

}
