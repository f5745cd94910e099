/*
 * Exposes a single static entry point that configures a card authentication session and then runs
 * registration, transaction and deregistration flows through TridentitySDK. configureSDK validates
 * the merchant config and the MFA payload, decrypts and parses the payload, and stores the result
 * in SessionStore. The other flows read that stored state and refuse to run until configuration
 * has succeeded. Every flow logs events through EventLogger and reports validation failures
 * through FlowCoordinator, wrapping the caller's callback in an adapter. Asynchronous outcomes
 * arrive through listener objects that receive the flow's start timestamp, while synchronous
 * throws from TridentitySDK go to TridentityUtils.handleFlowError.
 */
package com.payu.flashpay

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.payu.crashlogger.CrashManager
import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import com.payu.flashpay.callbacks.PayUFPDeregisterCallback
import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import com.payu.flashpay.callbacks.PayUFPRegistrationStatusCallback
import com.payu.flashpay.config.PayUFPConfig
import com.payu.flashpay.coordinator.AuthSelectionHandler
import com.payu.flashpay.coordinator.ConfigureResponseAdapter
import com.payu.flashpay.coordinator.ConfigureResponseDelegate
import com.payu.flashpay.coordinator.ConfigureResponseForwarder
import com.payu.flashpay.coordinator.ConfigureResponseRelay
import com.payu.flashpay.coordinator.DeRegisterResponseAdapter
import com.payu.flashpay.coordinator.FlowCoordinator
import com.payu.flashpay.coordinator.FlowType
import com.payu.flashpay.coordinator.IntactCheckLauncher
import com.payu.flashpay.coordinator.IntactResponseHandler
import com.payu.flashpay.coordinator.RegistrationStatusAdapter
import com.payu.flashpay.coordinator.StateFlags
import com.payu.flashpay.coordinator.TxnResponseDelegate
import com.payu.flashpay.coordinator.TxnResponseForwarder
import com.payu.flashpay.model.MfaSuccess
import com.payu.flashpay.model.PayloadResolveFailed
import com.payu.flashpay.model.PayUFPThemeModel
import com.payu.flashpay.model.TransactionParser
import com.payu.flashpay.mapper.BiometricParamsMapper
import com.payu.flashpay.storage.SessionStore
import com.payu.flashpay.tridentity.ConfigSdkObjectAdapter
import com.payu.flashpay.tridentity.ConfigStatusHandler
import com.payu.flashpay.tridentity.DeRegisterObjectAdapter
import com.payu.flashpay.tridentity.DeregisterCallbackHandler
import com.payu.flashpay.tridentity.RegistrationObjectAdapter
import com.payu.flashpay.tridentity.RegistrationStatusListener
import com.payu.flashpay.tridentity.TridentityUtils
import com.payu.flashpay.utils.EventLogger
import com.payu.flashpay.utils.TokenDecryptor
import com.payu.flashpay.validator.ValidationError
import com.wibmo.tridentity.sdk.TridentitySDK

import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * Primary SDK entry point for initializing, configuring, and driving
 * the PayU Flash Pay card flows.
 */
public object PayUFlashPaySDK {

    /**
     * Initializes crash logging and logs the SDK initialization event once.
     */
    @JvmStatic
    public fun initializeSDK(context: Context) {
        // StateFlags.active makes crash-manager setup and the initialization event happen once per
        // process. configureSDK repeats the same guard, so a merchant can skip this call and
        // configure directly.
        if (!StateFlags.active) {
            CrashManager.init(context)
            StateFlags.active = true
            EventLogger.logKeyValueEvent(
                context,
                "PayU_Cards_Initialization",
                "sdk_initialized",
                0L,
                "",
            )
        }
    }

    /**
     * Main entry point from merchant apps. Validates config, parses MFA params,
     * logs mapped params, stores session, and configures SDK.
     */
    @JvmStatic
    public fun configureSDK(
        activity: AppCompatActivity,
        payUFPConfig: PayUFPConfig,
        themeModel: PayUFPThemeModel? = null,
        mfaParams: JSONObject,
        configSDKCallback: PayUFPConfigSDKCallback,
    ) {
        val startTimestamp = System.currentTimeMillis()
        // Clearing the previous session first means any early return below leaves the SDK
        // unconfigured, so later flows fail with code 52 instead of reusing stale data.
        SessionStore.config = null
        SessionStore.transaction = null
        SessionStore.theme = null
        SessionStore.isLoggedIn = false

        // These are set before validation, so they hold the new ids (or null when blank) even if
        // configuration is rejected.
        SessionStore.sessionToken = payUFPConfig.txnId?.takeIf { it.isNotBlank() }
        SessionStore.sessionId = payUFPConfig.acsTxnId?.takeIf { it.isNotBlank() }
        val hasTransactionData = !payUFPConfig.merchantKey.isNullOrBlank()

        if (!StateFlags.active) {
            CrashManager.init(activity)
            StateFlags.active = true
            EventLogger.logKeyValueEvent(
                activity,
                "PayU_Cards_Initialization",
                "sdk_initialized",
                0L,
                "",
            )
        }

        // The raw inputs are logged before any check, so rejected configurations still leave an
        // init_params event.
        EventLogger.logEvent(
            activity,
            JsonHelper.buildJson("event_key", "PayU_Cards_Configuration", "event_value", "init_params").apply {
                put(
                    "data",
                    EventLogger.pairsToJson(
                        "merchantName" to payUFPConfig.merchantName,
                        "amount" to payUFPConfig.amount,
                        "txnId" to payUFPConfig.txnId,
                        "mfaParams" to mfaParams,
                    )
                )
            }
        )

        // Checks run in order and only the first match is reported. For example, if both txnId and
        // acsTxnId are blank, the caller only sees "txnId null or empty".
        val configValidationError = when {
            payUFPConfig.txnId.isNullOrBlank() -> ValidationError(
                53,
                "txnId null or empty",
            )
            payUFPConfig.acsTxnId.isNullOrBlank() -> ValidationError(
                53,
                "acsTxnId null or empty",
            )
            else -> null
        }

        // Returning here skips MFA parsing entirely, and the session stays in the cleared,
        // not-logged-in state set above.
        if (configValidationError != null) {
            FlowCoordinator.reportFailure(
                context = activity,
                responseFlow = FlowType.CONFIG.authMapping,
                logCategory = FlowType.CONFIG.eventName,
                code = configValidationError.code,
                errorMessage = configValidationError.message,
                deliver = ConfigureResponseForwarder(configSDKCallback),
            )
            return
        }

        // mfaParams.length() counts keys, so an empty object fails here before the field checks.
        // Blank data or messageType strings are rejected the same way.
        val mfaValidationError = when {
            payUFPConfig.merchantName.isNullOrBlank() -> ValidationError(
                53,
                "merchantName null or empty",
            )
            mfaParams.length() == 0 -> ValidationError(
                53,
                "mfaParams null or empty",
            )
            mfaParams.optString("data").isBlank() -> ValidationError(
                53,
                "data null or empty",
            )
            mfaParams.optString("messageType").isBlank() -> ValidationError(
                53,
                "messageType null or empty",
            )
            else -> null
        }

        // Each failure branch reports through FlowCoordinator and yields null. resolvedParams is
        // therefore either a usable parsed transaction or null, and null means the caller has
        // already been notified.
        val resolvedParams = if (mfaValidationError != null) {
            FlowCoordinator.reportFailure(
                context = activity,
                responseFlow = FlowType.CONFIG.authMapping,
                logCategory = FlowType.CONFIG.eventName,
                code = mfaValidationError.code,
                errorMessage = mfaValidationError.message,
                deliver = ConfigureResponseDelegate(configSDKCallback),
            )
            null
        } else {
            // Any Throwable from decryption, JSON construction or parsing is turned into
            // PayloadResolveFailed, so the caller gets one fixed message instead of an exception.
            val parsed = try {
                val decryptedToken = TokenDecryptor.decrypt(mfaParams.optString("data"))
                val decryptedObject = JSONObject(decryptedToken)
                // This event is logged once the token has been decrypted and turned into JSON,
                // before parseTransaction runs, so it can appear even if parsing then fails.
                EventLogger.logEvent(
                    activity,
                    JSONObject().apply {
                        put("event_key", "PayU_Cards_Configuration")
                        put("event_value", "mfa_parameters_parsed")
                    },
                )
                // parseTransaction receives the raw mfaParams, the decrypted object and the
                // merchant config together, and its result may still be null.
                MfaSuccess(TransactionParser.parseTransaction(mfaParams, decryptedObject, payUFPConfig))
            } catch (error: Throwable) {
                PayloadResolveFailed(error)
            }
            when (parsed) {
                is PayloadResolveFailed -> {
                    FlowCoordinator.reportFailure(
                        context = activity,
                        responseFlow = FlowType.CONFIG.authMapping,
                        logCategory = FlowType.CONFIG.eventName,
                        code = 53,
                        errorMessage = "MFA parameters could not be read from the response. Please try again.",
                        deliver = ConfigureResponseAdapter(configSDKCallback),
                    )
                    null
                }

                is MfaSuccess -> {
                    val transaction = parsed.params
                    // A null parse result and a blank tdyApiKey are both treated as payload errors
                    // with code 53, and they are reported through a different adapter than thrown
                    // errors.
                    val paramsError = when {
                        transaction == null -> ValidationError(53, "Unable to parse the mfaParams")
                        transaction.tdyApiKey.isNullOrBlank() -> ValidationError(53, "tdyApiKey")
                        else -> null
                    }

                    if (paramsError != null) {
                        FlowCoordinator.reportFailure(
                            context = activity,
                            responseFlow = FlowType.CONFIG.authMapping,
                            logCategory = FlowType.CONFIG.eventName,
                            code = paramsError.code,
                            errorMessage = paramsError.message,
                            deliver = ConfigureResponseRelay(configSDKCallback),
                        )
                        null
                    } else {
                        transaction
                    }
                }
                else -> null
            }
        }

        if (resolvedParams == null) {
            return
        }

        // sdkData combines the config, the parsed transaction and the optional theme. It is both
        // logged and handed to configSdk.
        val sdkData = BiometricParamsMapper.buildBiometricParams(payUFPConfig, resolvedParams, themeModel)

        // The session is populated before configSdk is called. From this point on, the other entry
        // points see a configured state, whatever outcome ConfigStatusHandler later reports.
        // sessionToken is reassigned from txnId, which validation has already guaranteed is
        // non-blank.
        SessionStore.config = payUFPConfig
        SessionStore.transaction = resolvedParams
        SessionStore.theme = themeModel
        SessionStore.sessionToken = payUFPConfig.txnId
        SessionStore.isLoggedIn = true

        TridentityUtils.logForwardedEvent(activity, "PayU_Cards_Configuration", sdkData.toString())

        // Synchronous throws from TridentitySDK go to handleFlowError. Normal results arrive later
        // through ConfigStatusHandler, which receives startTimestamp and the merchant callback.
        try {
            TridentitySDK.getInstance().configSdk(
                activity, sdkData, ConfigStatusHandler(activity, startTimestamp, configSDKCallback)
            )
        } catch (error: Throwable) {
            TridentityUtils.handleFlowError(activity, FlowType.CONFIG, error, ConfigSdkObjectAdapter(configSDKCallback))
        }
    }

    /** Proxies intact status check to [IntactCheckLauncher]. */
    @JvmStatic
    public fun checkIntactStatus(
        activity: AppCompatActivity,
        tdyCardId: String?,
        bankId: String?,
        isLocalCheck: Boolean = true,
        checkIntactStatusCallback: PayUFPCheckIntactStatusCallback
    ) {
        // deregisterOnFailure is false here, which separates a merchant-initiated status check from
        // the check that processTransaction starts with its own IntactResponseHandler.
        IntactCheckLauncher.startIntactCheck(
            activity = activity,
            tdyCardId = tdyCardId,
            bankId = bankId,
            isLocalCheck = isLocalCheck,
            deregisterOnFailure = false,
            callback = checkIntactStatusCallback
        )
    }

    /**
     * Starts card/device registration after validating SDK state and extracting tdyCardId.
     */
    @JvmStatic
    public fun initiateRegistration(
        activity: AppCompatActivity,
        maskedMobileNumber: String?,
        registrationStatusCallBack: PayUFPRegistrationStatusCallback
    ) {
        // startTimestamp is captured before logging and validation, and it is passed to
        // RegistrationStatusListener.
        val startTimestamp = System.currentTimeMillis()
        EventLogger.logEvent(
            activity,
            JsonHelper.buildJson("event_key", "PayU_Cards_Registration", "event_value", "init_params").apply {
                put(
                    "data",
                    EventLogger.pairsToJson(
                        "maskedMobileNumber" to maskedMobileNumber,
                    )
                )
            }
        )

        // Code 52 means configureSDK has not succeeded. Code 53 means the session exists but
        // resolveCardToken() returns a null or blank value, which would otherwise become an empty
        // uid.
        val validationError = when {
            SessionStore.transaction == null || !SessionStore.isLoggedIn ->
                ValidationError(
                    52,
                    "SDK not configured. Please initialize the SDK with valid configuration parameters before making API calls.",
                )
            SessionStore.transaction?.resolveCardToken().isNullOrBlank() ->
                ValidationError(53, "tdyCardId is null or empty")
            else -> null
        }

        if (validationError != null) {
            FlowCoordinator.reportFailure(
                context = activity,
                responseFlow = FlowType.REGISTRATION.authMapping,
                logCategory = FlowType.REGISTRATION.eventName,
                code = validationError.code,
                errorMessage = validationError.message,
                deliver = RegistrationStatusAdapter(registrationStatusCallBack),
            )
            return
        }

        // messageType "00" produces fresh_registration, and any other value, including null,
        // produces re_registration. The same rule feeds event_value, registration_type and
        // is_fresh_registration, so the three always agree.
        EventLogger.logEvent(
            activity,
            JSONObject().apply {
                put("event_key", "PayU_Cards_Registration")
                put(
                    "event_value",
                    if (SessionStore.transaction?.messageType == "00") "fresh_registration" else "re_registration"
                )
                put(
                    "data",
                    SessionStore.transaction?.let { params ->
                        val registrationType = if (params.messageType == "00") {
                            "fresh_registration"
                        } else {
                            "re_registration"
                        }
                        EventLogger.pairsToJson(
                            "messageType" to params.messageType,
                            "tempCardId" to params.tempCardId,
                            "tdyCardId" to params.tdyCardId,
                            "registration_type" to registrationType.takeIf { it.isNotBlank() },
                            "is_fresh_registration" to SessionStore.transaction?.let { it.messageType == "00" }
                        )
                    }.orEmpty()
                )
            },
        )

        // The only registration parameter is uid, taken from the same resolveCardToken() value
        // that validation has just confirmed is non-blank.
        val registrationParams = JSONObject().apply {
            put("uid", SessionStore.transaction?.resolveCardToken())
        }

        TridentityUtils.logForwardedEvent(activity, "PayU_Cards_Registration", registrationParams.toString())

        // As in configureSDK, a synchronous throw is passed to handleFlowError, and the
        // asynchronous result arrives through RegistrationStatusListener.
        try {
            TridentitySDK.getInstance().initiateRegistration(
                activity,
                registrationParams,
                RegistrationStatusListener(activity, startTimestamp, registrationStatusCallBack),
            )
        } catch (error: Throwable) {
            TridentityUtils.handleFlowError(
                activity,
                FlowType.REGISTRATION,
                error,
                RegistrationObjectAdapter(registrationStatusCallBack),
            )
        }
    }

    /**
     * Starts the transaction flow: validates the stored session, then runs a local intact check
     * for the stored card.
     */
    @JvmStatic
    public fun processTransaction(activity: AppCompatActivity, txnCallback: PayUFPProcessTxnCallback) {
        val startTimestamp = System.currentTimeMillis()
        // The callback and start time are stored on AuthSelectionHandler before validation, so
        // they always belong to the latest processTransaction call, even one that is then
        // rejected.
        AuthSelectionHandler.callback = txnCallback
        AuthSelectionHandler.startTime = startTimestamp
        EventLogger.logEvent(
            activity,
            JsonHelper.buildJson("event_key", "PayU_Cards_Transaction", "event_value", "processing_started"),
        )
        // Checks run in order and the first match wins. A missing session gives code 52, and any
        // missing transaction field or a bad amount gives code 53.
        val validationError = when {
            SessionStore.transaction == null || !SessionStore.isLoggedIn ->
                ValidationError(
                    52,
                    "SDK not configured. Please initialize the SDK with valid configuration parameters before making API calls.",
                )
            SessionStore.transaction?.tdyClientId.isNullOrBlank() ->
                ValidationError(53, "tdyClientId is empty")
            SessionStore.transaction?.hashKey.isNullOrBlank() ->
                ValidationError(53, "hashKey is empty")
            SessionStore.transaction?.resolveCardToken().isNullOrBlank() ->
                ValidationError(53, "tdyCardId/tempCardId (uid) is empty for transaction")
            // The amount must parse as a number greater than zero. For example, "10.50" passes,
            // while "0", "-1", "abc" or a null amount all fail.
            SessionStore.config?.amount?.toDoubleOrNull().let { value ->
                value == null || value <= 0.0
            } ->
                ValidationError(53, "amount is invalid for transaction")
            else -> null
        }

        // Code 53 does not end the flow as a failure. It is routed to proceedWithOtp through
        // TxnResponseForwarder. Only code 52 (not configured) is reported as a failure through
        // TxnResponseDelegate.
        if (validationError != null) {
            if (validationError.code == 53) {
                FlowCoordinator.proceedWithOtp(
                    activity = activity,
                    deliver = TxnResponseForwarder(txnCallback),
                    openLoopErrorCode = validationError.code,
                    message = validationError.message,
                )
                return
            }

            FlowCoordinator.reportFailure(
                context = activity,
                responseFlow = FlowType.TRANSACTION.authMapping,
                logCategory = FlowType.TRANSACTION.eventName,
                code = validationError.code,
                errorMessage = validationError.message,
                deliver = TxnResponseDelegate(txnCallback),
            )
            return
        }

        // The value cannot be null after the checks above, but it is re-read from SessionStore.
        // The logged tdyCardId and bankId are exactly what the intact check receives.
        val transaction = SessionStore.transaction
        EventLogger.logEvent(
            activity,
            JsonHelper.buildJson("event_key", "PayU_Cards_Transaction", "event_value", "init_check_intact_params").apply {
                put(
                    "data",
                    EventLogger.pairsToJson(
                        "tdyCardId" to transaction?.tdyCardId,
                        "isLocalCheck" to true,
                        "bankId" to transaction?.bankId,
                    )
                )
            }
        )
        // The intact check always runs locally and with deregisterOnFailure set to true. Its result
        // goes to IntactResponseHandler, which carries the start time and the merchant callback
        // forward.
        IntactCheckLauncher.startIntactCheck(
            activity = activity,
            tdyCardId = transaction?.tdyCardId,
            bankId = transaction?.bankId,
            isLocalCheck = true,
            deregisterOnFailure = true,
            callback = IntactResponseHandler(startTimestamp, activity, txnCallback),
        )
    }

    /** Deregisters the current card through TridentitySDK and reports the outcome via callback. */
    @JvmStatic
    public fun deRegisterCard(activity: AppCompatActivity, deregisterCallBack: PayUFPDeregisterCallback) {
        // startTimestamp is handed to DeregisterCallbackHandler so it can measure the flow from
        // this point.
        val startTimestamp = System.currentTimeMillis()
        EventLogger.logEvent(
            activity,
            JsonHelper.buildJson("event_key", "PayU_Cards_Deregister", "event_value", "init_params"),
        )
        // Deregistration only requires a configured session and does not read any card token from
        // SessionStore.
        val validationError = when {
            SessionStore.transaction == null || !SessionStore.isLoggedIn ->
                ValidationError(
                    52,
                    "SDK not configured. Please initialize the SDK with valid configuration parameters before making API calls.",
                )
            else -> null
        }

        if (validationError != null) {
            FlowCoordinator.reportFailure(
                context = activity,
                responseFlow = FlowType.DEREGISTRATION.authMapping,
                logCategory = FlowType.DEREGISTRATION.eventName,
                code = validationError.code,
                errorMessage = validationError.message,
                deliver = DeRegisterResponseAdapter(deregisterCallBack),
            )
            return
        }

        // Nothing is passed as forwarded params because deRegistration takes no parameter object.
        TridentityUtils.logForwardedEvent(activity, "PayU_Cards_Deregister", null)

        // A synchronous throw is passed to handleFlowError with the deregistration adapter, and
        // normal results arrive through DeregisterCallbackHandler.
        try {
            TridentitySDK.getInstance().deRegistration(
                activity,
                DeregisterCallbackHandler(activity, startTimestamp, deregisterCallBack),
            )
        } catch (error: Throwable) {
            TridentityUtils.handleFlowError(activity, FlowType.DEREGISTRATION, error, DeRegisterObjectAdapter(deregisterCallBack))
        }
    }

    /** Clears the stored configuration, MFA params, theme and configured state. */
    @JvmStatic
    public fun clearData() {
        // Only the configured state is reset. sessionToken, sessionId and StateFlags.active are
        // left as they are, so crash logging is not initialized again on the next configureSDK
        // call.
        SessionStore.config = null
        SessionStore.transaction = null
        SessionStore.theme = null
        SessionStore.isLoggedIn = false
    }
}
