/*
 * Routes the outcome of an intact-status check by HTTP status. On 200 it either auto-selects
 * biometric or shows the auth sheet using SessionStore values, inline on the main thread or
 * through a posted task from other threads, and only while the activity is alive (else code 58 is
 * reported). Statuses 300 and
 * 303 show a de-registration sheet. Any other status becomes a failure reported through
 * FlowCoordinator to the transaction callback.
 */
package com.payu.flashpay.coordinator

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import com.payu.flashpay.enums.AuthType
import com.payu.flashpay.storage.SessionStore
import com.payu.flashpay.utils.PayUFPUIUtils
import com.payu.flashpay.view.AuthUiHelper
import com.payu.flashpay.view.BiometricAuthRedirectTask
import org.json.JSONObject

internal class IntactResponseHandler(
    startTime: Long,
    private val activity: AppCompatActivity,
    private val callback: PayUFPProcessTxnCallback
) : PayUFPCheckIntactStatusCallback {
  
  override fun onIntactResponse(httpStatusCode: Int, response: JSONObject) {
    
    // optString returns an empty string for an absent key, so a missing or blank message falls
    // back to the default text; only the non-200 branches use it.
    val mappedMessage = response.optString("message").takeIf { it.isNotBlank() } ?: "Customer not registered"
    
    when (httpStatusCode) {
      200 -> {
        
        // Reports error code 58 to the callback when the activity can no longer host the biometric
        // screen; the runnable uses it, and it is also handed to BiometricAuthRedirectTask.
        val disconnectAndProceed: () -> Unit = {
          val mapping = FlowType.TRANSACTION.authMapping
          val tag = FlowType.TRANSACTION.eventName
          FlowCoordinator.reportFailure(
              activity, mapping, tag,
              58,
              "Cannot present biometric screen, activity is finishing/destroyed"
          ) { errorCode, errorPayload ->
            callback.onProcessTxnResponse(errorCode, errorPayload)
          }
        }
        
        val onAuthTypeSelected: (AuthType, String?, String?, String?) -> Unit = { authType, flagType, autoSelectionReason, reason ->
          AuthSelectionHandler.selectAuthType(activity, authType, flagType, autoSelectionReason, reason)
        }
        
        // The host is checked again right before the auth UI is shown
        val runnable: () -> Unit = {
          if (PayUFPUIUtils.isActivityGone(activity)) {
            disconnectAndProceed()
          } else {
            val autoInvokeBiometricTime = SessionStore.transaction?.autoInvokeBiometricTime
            // True only for a value strictly between 0 and 1: 0.5 gives true and selects biometric
            // at once, while null, 0 and 2.0 give false and show the sheet.
            val isUserIdentifiedAndAutoInvokeTimerExpired = autoInvokeBiometricTime?.takeIf { it > 0.0 }?.let { it < 1.0 } ?: false
            
            when {
              isUserIdentifiedAndAutoInvokeTimerExpired -> AuthSelectionHandler.selectAuthType(activity, AuthType.BIOMETRIC, "auth_type_biometric_selected_Auto", "auto redirect to authentication as transaction timer expired", null)
              
              else -> AuthUiHelper.showAuthSheet(
                  activity,
                  SessionStore.config?.merchantName,
                  SessionStore.config?.amount,
                  SessionStore.config?.currency,
                  SessionStore.transaction?.bankLogo,
                  SessionStore.transaction?.cardNetworkLogo,
                  SessionStore.transaction?.transactionTimeout?.toDouble(),
                  autoInvokeBiometricTime,
                  SessionStore.transaction?.fallbackVisibilityDuration?.toDouble(),
                  SessionStore.transaction?.themeType,
                  SessionStore.config?.merchantLogo
              )
            }
          }
        }
        
        // When already on the main thread the runnable runs inline; from any other thread a
        // BiometricAuthRedirectTask carrying the failure and selection lambdas is posted instead.
        // If the activity is already gone, neither runs and code 58 is reported.
        if (!PayUFPUIUtils.isActivityGone(activity)) {
          if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.invoke()
          } else{
            activity.runOnUiThread(BiometricAuthRedirectTask(activity, disconnectAndProceed, onAuthTypeSelected))
          }
        } else {
          disconnectAndProceed()
        }
      }
      
      300, 303 -> {
        AuthUiHelper.trackNudgeViewed(activity, "NO")
        
        // No callback is called here; the status, activity, callback and message are handed to
        // ProcessTxnFailureAction for the sheet.
        AuthUiHelper.showDeRegistrationSheet(
            activity,
            SessionStore.transaction?.bankLogo, mappedMessage,
            httpStatusCode,
            ProcessTxnFailureAction(httpStatusCode,activity,callback,mappedMessage)
        )
      }
      
      else -> {
        AuthUiHelper.trackNudgeViewed(activity, "NO")
        
        val mapping = FlowType.TRANSACTION.authMapping
        val tag = FlowType.TRANSACTION.eventName
        // The HTTP status itself becomes the error code, so a 500 is reported as 500 with the
        // mapped message.
        FlowCoordinator.reportFailure(
            activity, mapping, tag,
            httpStatusCode,
           mappedMessage
        ) { errorCode, errorPayload ->
          callback.onProcessTxnResponse(errorCode, errorPayload)
        }
      }
    }
    
  }
}
