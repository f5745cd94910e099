/*
 * Presents the authentication-choice fragment and the deregistration bottom sheet over a host
 * activity, and logs analytics events around them. Both presenters first look up a fixed fragment
 * tag, so a second call while one is attached adds nothing. Both also check whether the fragment
 * manager has already saved state, because committing a transaction after that point throws. The
 * deregistration presenter hands onProceed either to the sheet or calls it directly when the sheet
 * is skipped, so the caller's flow continues in both cases. trackNudgeViewed reads transaction
 * details from the shared SessionStore config, which should be populated beforehand.
 */
package com.payu.flashpay.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.payu.flashpay.JsonHelper
import com.payu.flashpay.enums.PayUFPCurrency
import com.payu.flashpay.storage.SessionStore
import com.payu.flashpay.utils.EventLogger
import com.payu.flashpay.utils.PayUFPUIUtils

object AuthUiHelper {

    /**
     * Each config field is read null-safely, so a missing config still logs the event, just with
     * null transaction details.
     */
    fun trackNudgeViewed(activity: FragmentActivity, authUIShown: String) {
        EventLogger.logEvent(activity,
            JsonHelper.buildJson(
                "event_key", "PayU_Cards_Transaction",
                "event_value", "biometric_nudge_screen_initiated"
            ).apply {
                put("viewed", authUIShown)
                put(
                    "data", EventLogger.pairsToJson(
                        "txnId" to SessionStore.config?.txnId,
                        "merchantName" to SessionStore.config?.merchantName,
                        "txnAmount" to SessionStore.config?.amount
                    )
                )
            })
    }

    fun showAuthSheet(
        activity: AppCompatActivity,
        merchantName: String?,
        txnAmount: String?,
        currency: PayUFPCurrency?,
        logoUrl: String?,
        networkUrl: String?,
        fallbackTimeout: Double?,
        autoInvokeBiometricTime: Double?,
        fallbackVisibilityDuration: Double?,
        themeType: String?,
        merchantLogo: Int?
    ) {
        // If the fragment from an earlier call is still attached, the method returns before
        // building arguments or logging anything.
        val existing =
            activity.supportFragmentManager.findFragmentByTag("PayUAuthFragment")
        if (existing != null) return

        val authFragment = PayUFPAuthSelectionFragment()

        val args = Bundle().apply {
            putString("logoUrl", logoUrl)
            putString("networkUrl", networkUrl)
            putString("merchantName", merchantName)
            putString("txnAmount", txnAmount)
            // Optional values are put only when non-null, so the fragment sees an absent key
            // rather than a default, and currency travels as its enum name.
            currency?.let { putString("currency", it.name) }
            fallbackTimeout?.let { putDouble("fallbackTimeout", it) }
            autoInvokeBiometricTime?.let { putDouble("autoInvokeBiometricTime", it) }
            fallbackVisibilityDuration?.let { putDouble("fallbackVisibilityDuration", it) }
            putString("themeType", themeType)
            merchantLogo?.let { putInt("merchantLogo", it) }
        }

        authFragment.arguments = args

        // If state is already saved, the commit would throw, so an unexpected-error event is
        // logged and the sheet is silently not shown.
        if (activity.supportFragmentManager.isStateSaved) {
            EventLogger.logEvent(activity,
                JsonHelper.buildJson(
                    "event_key", "PayU_Cards_Transaction",
                    "event_value", "transaction_unexpected_error"
                ).apply {
                    put("data", EventLogger.pairsToJson("message" to "Skipped auth UI presentation; fragment manager state already saved"))
                })
            return
        }

        // The fragment is added over android.R.id.content, the activity's root content container,
        // under the same tag checked at the start.
        activity.supportFragmentManager
            .beginTransaction()
            .add(android.R.id.content, authFragment, "PayUAuthFragment")
            .commit()
    }

    fun showDeRegistrationSheet(
        activity: AppCompatActivity,
        bankLogo: String?,
        errorMsg: String?,
        errorCode: Int,
        onProceed: () -> Unit
    ) {
        val fragmentManager = activity.supportFragmentManager

        // The sheet cannot (or need not) be shown, so continue straight away
        val shouldSkip = PayUFPUIUtils.isActivityGone(activity)
                || fragmentManager.isStateSaved
                || fragmentManager.findFragmentByTag("DeRegistrationBottomSheet") != null

        // On skip, onProceed runs synchronously and no deregistration event is logged.
        if (shouldSkip) {
            onProceed()
            return
        }

        EventLogger.logEvent(activity,
            JsonHelper.buildJson(
                "event_key", "PayU_Cards_Deregister",
                "event_value", "biometric_auto_deregistration_triggered"
            ).apply {
                put("error_code", errorCode.toString())
                put("biometric_type", "fingerprint")
                // A null errorMsg is logged as an empty reason.
                put("disable_reason", errorMsg ?: "")
            })

        val deregSheet = DeRegistrationBottomSheet().apply {
            arguments = Bundle().apply {
                putString("bankLogo", bankLogo)
                putString("errorMsg", errorMsg)
                putInt("errorCode", errorCode)
            }
            // From here the sheet owns the callback, so onProceed runs when the sheet proceeds,
            // not when this method returns.
            setOnProceedAction(ArgsIgnoringInvoker(onProceed))
        }

        deregSheet.show(fragmentManager, "DeRegistrationBottomSheet")
    }
}
