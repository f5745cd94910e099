/*
 * Holds the fixed strings used to build SDK log events: payload key names, screen names that group
 * events, event names, and the select, reason, outcome and auth-type values placed into those
 * payloads. It has no state and no methods; every member is a compile-time constant that callers
 * read by name. Some names share one string value, so a receiver of a logged payload cannot tell
 * which constant produced it. Because `const val` values are inlined into calling code, changing a
 * value here reaches callers only when they are recompiled.
 */
package com.payu.flashpay.constants

import androidx.annotation.Keep

@Keep
object PayUFPLoggingConstants {
    // Logging Key
    const val EVENT_KEY = "event_key"
    const val EVENT_VALUE = "event_value"
    /**
     * The timestamp key is the short "ts". It is a different key from the "sdkTime" in
     * `PAYU_SDK_TIME`, so the two never overwrite each other in one map.
     */
    const val TIMESTAMP = "ts"
    const val SDK_VERSION = "sdk_version"
    const val SDK_NAME = "sdk_name"
    const val APPLICATION_PACKAGE = "application_package"
    const val DEVICE_OS_VERSION = "os_version"
    const val APPLICATION_VERSION = "application_version"
    const val LOGGING_SDK = "logging_sdk"
    const val LOGGING_SDK_VERSION = "logging_sdk_version"
    const val DEVICE_DETAILS = "device_details"
    const val TXN_ID = "txn_id"
    const val MERCHANT_KEY = "merchant_key"
    const val EVENT_SEVERITY = "event_severity"
    const val EVENT_TYPE = "event_type"
    const val EVENT_STATUS = "status"
    const val PAYU_SDK_TIME = "sdkTime"
    const val PLATFORM = "platform"
    /**
     * This line and the next hold values rather than keys; they are meant to be stored under
     * `PLATFORM` and `SDK_NAME`.
     */
    const val PLATFORM_VALUE = "Android"
    const val SDK_NAME_VALUE = "PayU FlashPay SDK"
    /**
     * In date pattern syntax the quoted 'T' and 'Z' are literal characters. The output therefore
     * always ends in the letter Z with a three-digit millisecond fraction, whatever time zone the
     * formatter uses.
     */
    const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    // Event mappings
    const val PAYU_FP_MESSAGE_DATA = "data"
    const val PAYU_FP_KEY_MERCHANT_ID_FIELD = "merchant_id"
    const val PAYU_FP_REQUEST_ID = "request_id"
    const val PAYU_FP_CLIENT_ID = "client_id"
    const val PAYU_FP_BANK_ID = "bank_id"
    const val PAYU_FP_ACS_TXN_ID = "acs_txn_id"
    const val PAYU_FP_CUSTOMER_ID = "customer_id"
    /**
     * This holds the same "merchant_id" string as `PAYU_FP_KEY_MERCHANT_ID_FIELD`. Writing both
     * into one map keeps only the later value, and editing one does not change the other.
     */
    const val PAYU_FP_MERCHANT_ID = "merchant_id"
    const val PAYU_FP_MERCHANT_MOBILE_NO = "merchant_mobile_no"
    const val PAYU_FP_MESSAGE_TYPE = "message_type"
    /**
     * This holds the same "request_id" string as `PAYU_FP_REQUEST_ID`, so a merchant transaction
     * id and a request id land under one key.
     */
    const val PAYU_FP_MERCHANT_TXN_ID = "request_id"
    const val PAYU_FP_CARD_TYPE = "card_type"
    const val PAYU_FP_CARD_TYPE_TEMP = "temp_card_id"
    /**
     * This holds the same "tdy_card_id" string as `PAYU_FP_TDY_CARD_ID` on the next line.
     * `PAYU_FP_CARD_TYPE_TEMP` above instead matches no other key here.
     */
    const val PAYU_FP_CARD_TYPE_TDY = "tdy_card_id"
    const val PAYU_FP_TDY_CARD_ID = "tdy_card_id"
    const val PAYU_FP_BINDING_TYPE = "binding_type"
    /**
     * This "success" string equals `PAYU_FP_EVENT_SUCCESS`, so a status value and an event name
     * compare equal.
     */
    const val SUCCESS = "success"
    const val PAYU_FP_ERROR_CODE = "error_code"

    // Event Constants (Screen name)
    const val PAYU_FP_INIT = "PayU_Cards_Initialization"
    const val PAYU_FP_CONFIG = "PayU_Cards_Configuration"
    const val PAYU_FP_REGISTRATION = "PayU_Cards_Registration"
    const val PAYU_FP_INTACT_CHECK = "PayU_Cards_IntactCheck"
    const val PAYU_FP_TRANSACTION = "PayU_Cards_Transaction"
    const val PAYU_FP_DEREGISTRATION = "PayU_Cards_Deregister"

    // Event
    const val PAYU_FP_EVENT_INIT_PARAMS = "init_params"
    const val PAYU_FP_EVENT_INIT_CHECK_INTACT_PARAMS = "init_check_intact_params"
    const val PAYU_FP_EVENT_FORWARDED_TO_TRIDENTITY = "forwarded_to_tridentity"
    const val PAYU_FP_EVENT_SUCCESS = "success"
    const val PAYU_FP_EVENT_FAILED = "failed"
    const val PAYU_FP_EVENT_PROCESSING_STARTED = "processing_started"
    const val PAYU_FP_EVENT_PARAMETER_VALIDATION_PASSED = "parameter_validation_passed"
    const val PAYU_FP_EVENT_SIM_VALIDATION_PASSED = "sim_validation_passed"
    const val PAYU_FP_EVENT_SECURITY_VALIDATION_PASSED = "security_validation_passed"
    const val PAYU_FP_EVENT_SMS_SENT_SUCCESS = "sms_sent_success"
    const val PAYU_FP_EVENT_SIM_BINDING_SUCCESS = "sim_binding_success"
    const val PAYU_FP_CONFIG_MFA_PARSED = "mfa_parameters_parsed"
    const val PAYU_FP_EVENT_BIOMETRIC_VALIDATION_PASSED = "biometric_validation_passed"
    const val PAYU_FP_EVENT_SMS_TOKEN_FETCHED = "sms_token_fetched"
    const val PAYU_FP_EVENT_BIOMETRIC_AUTH_SELECTED = "biometric_auth_selected"
    const val PAYU_FP_EVENT_USER_VALIDATION_PASSED = "user_validation_passed"
    const val PAYU_FP_INIT_SUCCESS = "sdk_initialized"
    const val PAYU_FP_FRESH_REGISTRATION = "fresh_registration"
    const val PAYU_FP_RE_REGISTRATION = "re_registration"
    const val PAYU_FP_BIOMETRIC_NUDGE_UI_SHOWN = "biometric_nudge_screen_initiated"
    /**
     * This string is a prefix of the "_Auto" and "_Manual" variants further down. A prefix or
     * contains check on it would also match those two, so exact equality keeps the three apart.
     */
    const val PAYU_FP_TXN_AUTH_BIOMETRIC_SELECTED = "auth_type_biometric_selected"
    const val PAYU_FP_TXN_AUTH_OTP_SELECTED = "auth_type_otp_selected"

    // OTP fallback events
    const val PAYU_FP_TXN_OTP_FALLBACK_MANUAL = "otp_fallback_manual"
    const val PAYU_FP_TXN_OTP_FALLBACK_BACKPRESS = "otp_fallback_backpress"
    const val PAYU_FP_TXN_OTP_FALLBACK_TIMER_EXPIRED = "otp_fallback_timer_expired"
    const val PAYU_FP_TXN_OTP_FALLBACK = "otp_fallback"

    // Auth UI
    const val PAYU_FP_TXN_AUTH_UI_DISMISSED = "auth_selection_ui_dismissed"
    const val PAYU_FP_TXN_BIOMETRIC_SCREEN_OUTCOME = "biometric_nudge_screen_outcome"
    const val PAYU_FP_TXN_BIOMETRIC_NUDGE_OUTCOME = "biometric_nudge_interception_outcome"
    const val PAYU_FP_TXN_BIOMETRIC_FLOW_INITIATED = "biometric_flow_initiated_auth_ui_visible"

    // Errors
    const val PAYU_FP_TXN_UNEXPECTED_ERROR = "transaction_unexpected_error"

    // Deregistration UI events
    const val PAYU_FP_DEREG_UI_CONFIRM_TAPPED  = "auto_deregistration_ui_confirm_tapped"
    const val PAYU_FP_DEREG_UI_TIMER_EXPIRED   = "auto_deregistration_ui_timer_expired"
    const val PAYU_FP_DEREG_UI_BACK_PRESSED    = "auto_deregistration_ui_back_pressed"

    // Deregistration selection values
    const val PAYU_FP_DEREG_SELECT_CONFIRM         = "CONFIRM"
    const val PAYU_FP_DEREG_SELECT_TIMER_EXPIRED   = "TIMER_EXPIRED"
    const val PAYU_FP_DEREG_SELECT_BACK_PRESSED    = "BACK_PRESSED"

    // Deregistration reason values
    const val PAYU_FP_DEREG_REASON_USER_CONFIRMED     = "user tapped confirm button"             // maps to select = CONFIRM
    const val PAYU_FP_DEREG_REASON_TIMER_EXPIRED      = "auto redirect as deregistration timer expired" // maps to select = TIMER_EXPIRED
    /**
     * This string is identical to `PAYU_FP_AUTH_REASON_USER_PRESSED_BACK`. A logged reason alone
     * does not show whether it came from deregistration or from auth selection.
     */
    const val PAYU_FP_DEREG_REASON_USER_PRESSED_BACK  = "user pressed the back button"           // maps to select = BACK_PRESSED

    // Auth selection reason constants
    const val PAYU_FP_AUTH_REASON_USER_CONFIRMED = "user tapped confirm payment"
    const val PAYU_FP_AUTH_REASON_USER_CHOSE_OTP = "user opted to choose OTP"
    const val PAYU_FP_AUTH_REASON_USER_PRESSED_BACK = "user pressed the back button"
    const val PAYU_FP_AUTH_REASON_TIMER_EXPIRED =
        "auto redirect to authentication as transaction timer expired"
    const val PAYU_FP_AUTH_REASON_USER_CANCELLED_TXN = "user cancelled transaction"

    // Auth type tracking
    const val PAYU_FP_TXN_AUTH_TYPE = "auth_type"
    const val PAYU_FP_TXN_AUTH_TYPE_BIOMETRIC = "biometric"
    const val PAYU_FP_TXN_AUTH_TYPE_OTP = "otp"
    /**
     * This is the four-letter text "null", not a Kotlin null. A payload using it always carries a
     * non-null string under the auth-type key.
     */
    const val PAYU_FP_TXN_AUTH_TYPE_NULL = "null"

    // Auth UI actions
    const val PAYU_FP_TXN_AUTH_BIOMETRIC_AUTO_SELECTED = "auth_type_biometric_selected_Auto"
    const val PAYU_FP_TXN_AUTH_BIOMETRIC_MANUAL_SELECTED = "auth_type_biometric_selected_Manual"
    const val PAYU_FP_TXN_AUTH_CANCELLED_BY_USER = "auth_type_cancel_selected"

    // Auto biometric disable events
    const val PAYU_FP_BIOMETRIC_AUTO_DISABLED_SCREEN_VIEWED = "biometric_auto_disabled_screen_viewed"
    const val PAYU_FP_BIOMETRIC_AUTO_DEREGISTER_TRIGGERED = "biometric_auto_deregistration_triggered"

    // Biometric type constants
    const val PAYU_FP_KEY_BIOMETRIC_TYPE = "biometric_type"
    const val PAYU_FP_BIOMETRIC_TYPE_FINGERPRINT = "fingerprint"
    const val PAYU_FP_KEY_DISABLE_REASON = "disable_reason"

    // Data fields
    const val PAYU_FP_DATA_KEY_MERCHANT_NAME = "merchantName"
    /**
     * Several data fields come in a camelCase and a snake_case form, for example "merchantName"
     * and "merchant_name", or "txnAmount" and "txn_amount". They are distinct keys, so a reader
     * must use the same form the writer used.
     */
    const val PAYU_FP_MERCHANT_NAME = "merchant_name"
    const val PAYU_FP_DATA_KEY_AMOUNT = "amount"
    const val PAYU_FP_DATA_KEY_TXN_ID = "txnId"
    const val PAYU_FP_DATA_KEY_MFA_PARAMS = "mfaParams"
    const val PAYU_FP_DATA_KEY_MESSAGE = "message"
    const val PAYU_FP_VALUE = "GCM/"
    const val PAYU_FP_DATA_KEY_IS_LOCAL_CHECK = "isLocalCheck"
    const val PAYU_FP_DATA_KEY_TDY_CARD_ID = "tdyCardId"
    const val PAYU_FP_DATA_KEY_TEMP_CARD_ID = "tempCardId"
    const val PAYU_FP_DATA_KEY_MESSAGE_TYPE = "messageType"
    /**
     * Unlike the camelCase `DATA_KEY` entries around it, this key and the next are snake case.
     */
    const val PAYU_FP_DATA_KEY_IS_FRESH_REGISTRATION = "is_fresh_registration"
    const val PAYU_FP_DATA_KEY_REGISTRATION_TYPE = "registration_type"
    const val PAYU_FP_DATA_KEY_BANK_ID = "bankId"
    const val PAYU_FP_DATA_KEY_MASKED_MOBILE_NUMBER = "maskedMobileNumber"
    const val PAYU_FP_DATA_KEY_TXN_AMOUNT = "txnAmount"
    const val PAYU_FP_TXN_AMOUNT = "txn_amount"
    const val PAYU_FP_DATA_KEY_AUTH_TYPE = "authType"
    const val PAYU_FP_DATA_KEY_SELECT = "select"
    const val PAYU_FP_DATA_KEY_REASON = "reason"

    // Selection constants
    const val PAYU_FP_VIEWED = "viewed"
    const val PAYU_FP_YES = "YES"
    const val PAYU_FP_NO = "NO"
    /**
     * This outcome value contains a space. It is uppercase like YES and NO, while the other
     * outcome values below are lowercase snake case.
     */
    const val PAYU_FP_USE_OTP_OUTCOME = "USE OTP"
    const val PAYU_FP_OUTCOME = "outcome"
    const val PAYU_FP_IS_RECURRING_TXN = "is_recurring_transaction"
    const val PAYU_FP_TAP_TO_PAUSE = "tap_to_pause"
    const val PAYU_FP_GET_OTP_TAPPED = "get_otp_tapped"
    const val PAYU_FP_BACK_PRESSED = "back_pressed"
    const val PAYU_FP_LOADER_COMPLETED = "loader_completed"
    const val PAYU_FP_PAY_TAPPED = "pay_tapped"
    const val PAYU_FP_INACTIVITY_TIMEOUT = "inactivity_timeout"
    const val PAYU_FP_OUTCOME_BIOMETRIC_TO_OTP = "biometric_to_otp"

    const val CONFIG_VERSION = "xhdyrtOyJdTS7dkUtN4egibpbN+S+Qf3RfKTmvJJ6g=="

    // MFA parsing and auth UI data values
    const val PAYU_FP_DATA_KEY_MFA_PARSED_DATA = "parsedMfaData"
    /**
     * These two values are full sentences stored as payload values rather than keys; matching them
     * requires the exact text, punctuation included.
     */
    const val PAYU_FP_DATA_VALUE_MFA_PARAMS_PARSED_AFTER_EXPAND =
        "MFA parameters parsed successfully after expanding embedded data"
    const val PAYU_FP_DATA_VALUE_FRAGMENT_ALREADY_SAVED =
        "Skipped auth UI presentation; fragment manager state already saved"
}
