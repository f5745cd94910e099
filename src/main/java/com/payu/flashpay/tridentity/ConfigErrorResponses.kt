/*
 * Routes a configuration error to the merchant callback. Codes listed in ResultCodes show the
 * de-registration sheet, whose launch action reports the failure; all other codes are normalised
 * and reported directly through FlowCoordinator.
 */
@file:JvmName("ConfigErrorResponses")

package com.payu.flashpay.tridentity

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import com.payu.flashpay.constants.ResultCodes
import com.payu.flashpay.coordinator.FlowCoordinator
import com.payu.flashpay.coordinator.FlowType
import com.payu.flashpay.storage.SessionStore
import com.payu.flashpay.view.AuthUiHelper

internal fun handleConfigError(
    activity: AppCompatActivity,
    code: Int,
    message: String,
    callback: PayUFPConfigSDKCallback
) {
    if (code in ResultCodes.codes) {
        val bankLogo = SessionStore.transaction?.bankLogo
        // The sheet receives the original code, and the failure is reported only when its onLaunch
        // runs.
        AuthUiHelper.showDeRegistrationSheet(
            activity = activity,
            bankLogo = bankLogo,
            errorCode = code,
            errorMsg = message,
            onProceed = {
                FlowCoordinator.reportFailure(
                    context = activity,
                    responseFlow = FlowType.CONFIG.authMapping,
                    logCategory = FlowType.CONFIG.eventName,
                    code = code,
                    errorMessage = message,
                    deliver = ConfigSdkRefAdapter(callback)
                )
            }
        )
        // Returning here keeps the direct report below from also running, which would call the
        // merchant callback twice.
        return
    }
    // A zero code or a generic exception text is reported as code 59
    val trimmedMessage = message.trim()
    val (safeCode, safeMessage) = if (
        code == 0 ||
        trimmedMessage.equals("Unhandeled Exception", ignoreCase = true) ||
        trimmedMessage.equals("Unhandled Exception", ignoreCase = true)
    ) {
        // Both spellings match regardless of case after trimming; for example, code 7 with "
        // UNHANDLED EXCEPTION " is reported as 59 with the default text.
        59 to "Unhandled error from authentication SDK"
    } else if (trimmedMessage.isBlank()) {
        // A blank message keeps its code but gets the default text; for example, code 12 with "  "
        // reports 12 with the default.
        code to "Unhandled error from authentication SDK"
    } else {
        code to message
    }

    FlowCoordinator.reportFailure(
        context = activity,
        responseFlow = FlowType.CONFIG.authMapping,
        logCategory = FlowType.CONFIG.eventName,
        code = safeCode,
        errorMessage = safeMessage,
        deliver = ConfigSdkCallbackObjAdapter(callback)
    )
}
