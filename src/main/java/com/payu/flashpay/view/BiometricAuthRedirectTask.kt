/*
 * A Runnable that, when run, picks how the authentication flow continues. If the activity is gone,
 * it invokes the host-invalid action it holds. Otherwise it reads the transaction and config from
 * SessionStore, then either auto-redirects to biometric auth or shows the auth sheet filled with
 * those values.
 */
package com.payu.flashpay.view

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.enums.AuthType
import com.payu.flashpay.storage.SessionStore
import com.payu.flashpay.utils.PayUFPUIUtils

class BiometricAuthRedirectTask(
    private val activity: AppCompatActivity,
    private val onBiometricAvailable: () -> Unit,
    private val onAutoRedirect: (AuthType, String?, String?, String?) -> Unit
) : Runnable {
    override fun run() {
        if (PayUFPUIUtils.isActivityGone(activity)) {
            onBiometricAvailable.invoke()
        } else {
            val selected = SessionStore.transaction
            val autoInvokeTime = selected?.autoInvokeBiometricTime

            // An auto-invoke time strictly between 0 and 1 skips the sheet and goes straight to biometric auth
            if (autoInvokeTime != null && (autoInvokeTime > 0.0 && autoInvokeTime < 1.0)) {
                // For example, an autoInvokeBiometricTime of 0.5 takes this branch, while 0.0,
                // 1.0, 3.0 or null fall through to the sheet. The final argument is always null
                // here.
                onAutoRedirect.invoke(AuthType.BIOMETRIC, "auth_type_biometric_selected_Auto", "auto redirect to authentication as transaction timer expired", null)
            } else {
                val config = SessionStore.config
                // Any argument may be null when SessionStore holds no transaction or config. The
                // timeout and visibility duration are converted to Double, and autoInvokeTime is
                // passed exactly as read.
                AuthUiHelper.showAuthSheet(
                    activity,
                    config?.merchantName,
                    config?.amount,
                    config?.currency,
                    SessionStore.transaction?.bankLogo,
                    SessionStore.transaction?.cardNetworkLogo,
                    SessionStore.transaction?.transactionTimeout?.toDouble(),
                    autoInvokeTime,
                    SessionStore.transaction?.fallbackVisibilityDuration?.toDouble(),
                    SessionStore.transaction?.themeType,
                    config?.merchantLogo
                )
            }
        }
    }
}
