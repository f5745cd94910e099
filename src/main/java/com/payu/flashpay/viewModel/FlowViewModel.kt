/*
 * Manages the state of the screen where the user picks biometric or OTP authentication, starting
 * from the incoming arguments. Construction sets up the countdown fields and may launch two timer
 * jobs. Every path, whether a user tap or a timer, goes through a selection method and then
 * finishAuth. finishAuth delivers one result: it cancels the jobs, logs events through the
 * attached activity and hands the choice to AuthSelectionHandler.
 */
package com.payu.flashpay.viewModel

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.payu.flashpay.JsonHelper
import com.payu.flashpay.coordinator.AuthSelectionHandler
import com.payu.flashpay.enums.AuthType
import com.payu.flashpay.enums.EventLevel
import com.payu.flashpay.enums.EventPriority
import com.payu.flashpay.enums.EventStatus
import com.payu.flashpay.utils.EventLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FlowViewModel(val args: AuthUiArgs) : ViewModel() {

    /**
     * Every change goes through update with copy, so any field a step does not name keeps its
     * current value.
     */
    val _state = MutableStateFlow(AuthUiData(args))
    val state: StateFlow<AuthUiData> = _state.asStateFlow()

    // Set by the hosting screen; events are only reported while it is attached.
    @SuppressLint("StaticFieldLeak")
    var activity: AppCompatActivity? = null

    companion object {
        @Suppress("unused")
        @JvmField
        var instanceCount = 0

        /**
         * A null reason returns before anything is built, so no dismissal event is logged without
         * a reason.
         */
        fun reportAuthDismissed(activity: AppCompatActivity, reason: String?) {
            if (reason == null) return
            val event = JsonHelper.buildJson(
                "event_key", "PayU_Cards_Transaction",
                "event_value", "auth_selection_ui_dismissed"
            )
            event.put("data", EventLogger.pairsToJson("reason" to reason))
            EventLogger.postEvent(activity, event, EventPriority.Low, EventLevel.Info, EventStatus.Initiated)
        }
    }

    var timeoutJob: Job? = null
    var autoRedirectJob: Job? = null
    /**
     * Guards finishAuth, so only the first of a user tap and a timer firing delivers a result;
     * later calls return at once.
     */
    var resultDelivered = false



    /**
     * Each step reads a different argument and returns early when its value is missing or not
     * positive, so any subset of the countdowns can be active.
     */
    init {
        initPrimaryTimeout()
        startTimeoutJob()
        startAutoRedirect()
    }

    /**
     * Clears the OTP option and every countdown and sets progress to 1 before finishing. Only the
     * exact timer-expiry reason string yields the Auto event; any other text, such as "user
     * pressed the back button", yields Manual.
     */
    fun selectBiometric(reason: String) {
        _state.update {
            it.copy(
                showOtpOption = false,
                autoRedirectSecondsLeft = null,
                otpRedirectSecondsLeft = null,
                transactionSecondsLeft = null,
                autoRedirectProgress = 1f
            )
        }
        val event = when (reason) {
            "auto redirect to authentication as transaction timer expired" -> "auth_type_biometric_selected_Auto"
            else -> "auth_type_biometric_selected_Manual"
        }
        finishAuth(AuthType.BIOMETRIC, event, reason, null)
    }

    fun selectOtp(reason: String, fallbackReason: String?) {
        // The event name comes from an exact match on the reason text. For example, "user opted to
        // choose OTP" gives otp_fallback_manual, and an unmatched reason gives
        // auth_type_otp_selected.
        val event = when (reason) {
            "user pressed the back button" -> "otp_fallback_backpress"
            "user opted to choose OTP" -> "otp_fallback_manual"
            "auto redirect to authentication as transaction timer expired" -> "otp_fallback_timer_expired"
            else -> "auth_type_otp_selected"
        }
        finishAuth(AuthType.OTP, event, reason, fallbackReason)
    }

    fun cancelJobs() {
        timeoutJob?.cancel()
        autoRedirectJob?.cancel()
    }

    /**
     * Detaching the activity here means a later finishAuth call logs nothing and makes no handler
     * call.
     */
    public override fun onCleared() {
        cancelJobs()
        activity = null
        super.onCleared()
    }

    fun finishAuth(authType: AuthType, eventName: String, reason: String?, fallbackReason: String?) {
        if (resultDelivered) return
        resultDelivered = true
        // Cancelling before any logging means neither job can trigger a second selection while
        // this one is being reported.
        cancelJobs()
        // Only the biometric path marks the state as processing; the OTP path leaves the state
        // unchanged.
        if (authType == AuthType.BIOMETRIC){
            _state.update {
                it.copy(
                    showOtpOption = false,
                    transactionSecondsLeft = null,
                    otpRedirectSecondsLeft = null,
                    processing = true
                )
            }
        }
        // With no attached activity, no event is logged and the handler is not called.
        // resultDelivered is already true, so later calls do nothing either.
        activity?.let { act ->
            when(authType){
                AuthType.BIOMETRIC -> {
                    // When the timer expired, an outcome event is added before the visible event:
                    // loader_completed for biometric, and inactivity_timeout on the OTP branch.
                    if(reason == "auto redirect to authentication as transaction timer expired"){
                        val outcomeEvent = JsonHelper.buildJson(
                            "event_key", "PayU_Cards_Transaction",
                            "event_value", "biometric_nudge_screen_outcome"
                        )
                        outcomeEvent.put("auth_type", "biometric")
                        outcomeEvent.put("outcome", "loader_completed")
                        outcomeEvent.put("data", EventLogger.pairsToJson("outcome" to "loader_completed"))
                        EventLogger.postEvent(act, outcomeEvent, EventPriority.Low, EventLevel.Info, EventStatus.Initiated)
                    }
                    val visibleEvent = JsonHelper.buildJson(
                        "event_key", "PayU_Cards_Transaction",
                        "event_value", "biometric_flow_initiated_auth_ui_visible"
                    )
                    if (reason != null) {
                        visibleEvent.put("data", EventLogger.pairsToJson("reason" to reason))
                    }
                    EventLogger.postEvent(act, visibleEvent, EventPriority.Low, EventLevel.Info, EventStatus.Initiated)
                }
                AuthType.OTP -> {
                    if(reason == "auto redirect to authentication as transaction timer expired") {
                        val outcomeEvent = JsonHelper.buildJson(
                            "event_key", "PayU_Cards_Transaction",
                            "event_value", "biometric_nudge_screen_outcome"
                        )
                        outcomeEvent.put("auth_type", "otp")
                        outcomeEvent.put("outcome", "inactivity_timeout")
                        outcomeEvent.put("data", EventLogger.pairsToJson("outcome" to "inactivity_timeout"))
                        EventLogger.postEvent(act, outcomeEvent, EventPriority.Low, EventLevel.Info, EventStatus.Initiated)
                    }
                    reportAuthDismissed(act, reason)
                }
                else -> {
                    reportAuthDismissed(act, reason)
                }
            }
            // Runs after the logging for every auth type, with the mapped event name and both
            // reasons passed through unchanged.
            AuthSelectionHandler.selectAuthType(act, authType, eventName, reason, fallbackReason)
        }
    }

    fun initPrimaryTimeout() {
        // A null, zero or negative timeout leaves autoRedirectSecondsLeft at its initial value.
        val biometricTimeout = args.biometricTimeout?.takeIf { it > 0 } ?: return
        _state.update { it.copy(autoRedirectSecondsLeft = biometricTimeout) }
    }

    fun startTimeoutJob() {
        // A missing or non-positive duration becomes 0.0, which shows the OTP option at once and
        // launches no job.
        val fallbackTimeoutSeconds = args.fallbackVisibilityDuration?.takeIf { it > 0 } ?: 0.0
        if (fallbackTimeoutSeconds <= 0.0) {
            _state.update { it.copy(showOtpOption = true) }
            return
        }
        // Seconds become whole milliseconds, with the fraction truncated: 2.5 gives 2500 and
        // 0.0015 gives 1.
        val fallbackTimeoutMs = (fallbackTimeoutSeconds * 1000).toLong()
        _state.update { it.copy(otpRedirectSecondsLeft = fallbackTimeoutSeconds) }
        timeoutJob = viewModelScope.launch {
            runOtpRedirectTimer(fallbackTimeoutMs)
        }

    }


    fun startAutoRedirect() {
        // A missing or non-positive fallbackTimeout leaves transactionSecondsLeft unset and
        // launches no job.
        val autoRedirectTimeout = args.fallbackTimeout?.takeIf { it > 0 } ?: return
        // The same truncating conversion applies here, so 3.0 seconds becomes 3000 ms.
        val autoRedirectTimeoutMs = (autoRedirectTimeout * 1000).toLong()

        _state.update { it.copy(transactionSecondsLeft = autoRedirectTimeout) }
        autoRedirectJob = viewModelScope.launch {
            runTransactionTimer(autoRedirectTimeoutMs)
        }
    }

}
