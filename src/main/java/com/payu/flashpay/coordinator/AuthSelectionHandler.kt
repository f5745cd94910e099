/*
 * Carries out a manual or automatic choice of authentication method for a transaction. Biometric
 * hands session identity data to the Tridentity SDK. OTP dismisses the auth sheet, reports a
 * cancelled or expired status to Tridentity when the reason calls for one, and then starts the OTP
 * flow. Cancel dismisses the sheet and reports a failure. State lives in the shared object fields
 * and SessionStore, so callback must be set before any selection.
 */
package com.payu.flashpay.coordinator

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.JsonHelper
import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import com.payu.flashpay.enums.AuthType
import com.payu.flashpay.mapper.BiometricParamsMapper
import com.payu.flashpay.storage.SessionStore
import com.payu.flashpay.tridentity.Function0ActionRunnable
import com.payu.flashpay.tridentity.ActivityTransactionUpdater
import com.payu.flashpay.tridentity.ProcessTxnResponseAdapter
import com.payu.flashpay.tridentity.TransactionUpdateListener
import com.payu.flashpay.tridentity.TridentityUtils
import com.payu.flashpay.utils.EventLogger
import com.payu.flashpay.utils.PayUFPUIUtils
import com.payu.flashpay.view.AuthUiHelper
import com.payu.flashpay.view.PayUFPAuthSelectionFragment
import com.wibmo.tridentity.sdk.TridentitySDK
import org.json.JSONObject

internal object AuthSelectionHandler {
  
  /**
   * Start time of the latest processTransaction call, passed to TransactionUpdateListener in
   * the biometric path.
   */
  var startTime: Long=0
  var callback: PayUFPProcessTxnCallback? = null
  
  fun selectAuthType(
      appCompatActivity: AppCompatActivity,
      authType: AuthType,
      flagType: String?,
      autoSelectionReason: String?,
      reason: String?
  ) {
    
    // Without a registered callback every selection is silently dropped, including cancel.
    val callback = callback ?: return
    
    when (authType) {
      
      AuthType.BIOMETRIC -> {
        
        run {
          val eventJson = JsonHelper.buildJson("event_key", "PayU_Cards_Transaction", "event_value", "biometric_auth_selected")
          EventLogger.logEvent(appCompatActivity, eventJson)
          
          val authData = SessionStore.transaction
          // org.json removes a key when its value is null, so when there is no auth data these
          // params end up empty.
          val baseTdyParams = JSONObject().apply {
            put("uid", authData?.resolveCardToken())
            put("clientId", authData?.tdyClientId)
            put("hashKey", authData?.hashKey)
          }
          
          TridentityUtils.logForwardedEvent(appCompatActivity, "PayU_Cards_Transaction", baseTdyParams.toString())
          
          // Any Throwable from building params, getting the SDK or starting the transaction is
          // routed to handleFlowError, together with the callback wrapped in
          // ProcessTxnResponseAdapter.
          try {
            val finalParams = BiometricParamsMapper.buildIdentityParams(null, null)
            val tridentitySDK = TridentitySDK.getInstance()
            val listener = TransactionUpdateListener(
                startTime,
                appCompatActivity,
                callback
            )
            tridentitySDK.processTransaction(appCompatActivity, baseTdyParams, finalParams, listener)
          } catch (t: Throwable) {
            TridentityUtils.handleFlowError(appCompatActivity, FlowType.TRANSACTION, t, ProcessTxnResponseAdapter(callback))
          }
        }
      }
      
      AuthType.OTP -> {
        // Without a flag from the caller, the OTP flow is tagged as a manual fallback.
        val otpFlag = flagType ?: "otp_fallback_manual"
        
        // Status reported to Tridentity before falling back to OTP
        val statusOverride = when (autoSelectionReason) {
          "user opted to choose OTP" -> "CANCELLED"
          "auto redirect to authentication as transaction timer expired" -> "EXPIRED"
          "user pressed the back button" -> "CANCELLED"
          
          else -> null
        }
        
        // The sheet is dismissed only while the activity is alive, and only if a fragment with
        // that tag is present.
        if (!PayUFPUIUtils.isActivityGone(appCompatActivity)) {
          val fragment = appCompatActivity.supportFragmentManager.findFragmentByTag("PayUAuthFragment") as? PayUFPAuthSelectionFragment
          fragment?.dismissAuthUi()
        }
        
        // Deferred so it can be handed to ActivityTransactionUpdater when a status is reported, or
        // run at once when there is none.
        val onComplete: () -> Unit = {
          AuthUiHelper.trackNudgeViewed(
              appCompatActivity,
              "NO"
          )
          
          ProcessTxnOtpFlowController.handleOtpFlow(
              activity = appCompatActivity,
              callback = callback,
              flagType = otpFlag,
              reauthType = autoSelectionReason
          )
        }
        
        when {
          // For example, the timer-expiry reason yields EXPIRED, which is sent with the reason
          // code and identity fields while onComplete goes to the updater.
          statusOverride != null -> {
            val authData = SessionStore.transaction

            val stepUpParams = JSONObject().apply {
              put("uid", authData?.resolveCardToken())
              put("clientId", authData?.tdyClientId)
              put("hashKey", authData?.hashKey)
              put("reasonCode", reason)
              put("status", statusOverride)
            }

            try {
              TridentitySDK.getInstance().processTransaction(
                  appCompatActivity, stepUpParams, true,
                  ActivityTransactionUpdater(appCompatActivity, onComplete)
              )
            } catch (t: Throwable) {
                // If reporting throws, the OTP flow still starts on the main thread, provided the
                // activity is alive; otherwise nothing further runs.
                if (!PayUFPUIUtils.isActivityGone(appCompatActivity)) {
                  if (Looper.myLooper() == Looper.getMainLooper()) {
                    onComplete.invoke()
                  } else {
                    appCompatActivity.runOnUiThread(Function0ActionRunnable(onComplete))
                  }
              }
            }
          }
          else -> onComplete.invoke()
        }
      }
      
      AuthType.CANCEL -> {
        if (!PayUFPUIUtils.isActivityGone(appCompatActivity)) {
          val fragment = appCompatActivity.supportFragmentManager.findFragmentByTag("PayUAuthFragment") as? PayUFPAuthSelectionFragment
          fragment?.dismissAuthUi()
        }
        
        val mapping = FlowType.TRANSACTION.authMapping
        val tag = FlowType.TRANSACTION.eventName
        // Reports error code 56 with a cancellation message to the callback after the sheet is
        // dismissed.
        FlowCoordinator.reportFailure(
            appCompatActivity, mapping, tag,
            56,
            "Transaction cancelled by user"
        ) { errorCode, errorPayload ->
          callback.onProcessTxnResponse(errorCode, errorPayload)
        }
      }
    }
  }
}
