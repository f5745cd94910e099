/*
 * Assembles the JSON result returned to the merchant after each authentication flow.
 * buildResponseFromPayload derives a status from a parsed payload and delegates to buildResponse.
 * buildResponse adds identity fields taken from SessionStore.transaction and then the fields
 * specific to the flow. The output therefore depends on the session state at the moment of the
 * call.
 */
package com.payu.flashpay.mapper

import com.payu.flashpay.storage.SessionStore
import org.json.JSONObject

/**
 * Builds the response JSONObject returned to the merchant.
 * Every flow carries code and message; tdyCardId and bankId are added when
 * known and non-blank. Flow-specific fields (status, intact, dataKey) follow:
 *
 * AuthFlow.BIOMETRIC  → status, intact
 * AuthFlow.NOP        → status
 * AuthFlow.OTP        → dataKey="paymentStatusData", status
 * AuthFlow.FALLBACK   → dataKey="proceedWithOTP", status="FALLBACK"
 * AuthFlow.DEREGISTER → dataKey="deregistrationData", status
 */
object FlowResponseMapper {

    /**
     * Builds a response from a parsed status payload.
     * The status defaults to SUCCESS when the payload carries no customerStatus.
     */
    fun buildResponseFromPayload(
        flow      : AuthFlow,
        code      : Int,
        message   : String,
        payload   : Map<String, Any?>
    ): JSONObject {
        // Any missing or non-string customerStatus falls back to "SUCCESS", because the as? cast
        // yields null. For example, a numeric value 1 becomes "SUCCESS".
        val status = (payload["customerStatus"] as? String) ?: "SUCCESS"
        return buildResponse(
            flow    = flow,
            code    = code,
            message = message,
            status  = status,
            intact  = true
        )
    }

    /**
     * The intact flag is written only for BIOMETRIC. The status argument is ignored for FALLBACK,
     * which always reports "FALLBACK".
     */
    fun buildResponse(
        flow   : AuthFlow,
        code   : Int,
        message: String,
        status : String,
        intact : Boolean
    ): JSONObject {
        // The card id prefers tdyCardId and falls back to tempCardId only when tdyCardId is null.
        // A blank tdyCardId is simply omitted and does not fall back.
        val transaction = SessionStore.transaction
        return JSONObject().apply {
            put("code",    code)
            put("message", message)

            // Identity fields, when known
            (transaction?.tdyCardId ?: transaction?.tempCardId)
                ?.takeIf { it.isNotBlank() }
                ?.let { put("tdyCardId", it) }

            // Reads the session again instead of the local transaction value. A null or blank
            // bankId leaves the key out.
            SessionStore.transaction?.bankId
                ?.takeIf { it.isNotBlank() }
                ?.let { put("bankId", it) }

            // The dataKey is set for OTP, FALLBACK and DEREGISTER only. BIOMETRIC and NOP
            // responses carry no dataKey.
            when (flow) {
                AuthFlow.BIOMETRIC -> {
                    put("status", status)
                    put("intact", intact)
                }

                AuthFlow.NOP -> {
                    put("status", status)
                }
                AuthFlow.OTP -> {
                    put("dataKey", "paymentStatusData")
                    put("status", status)
                }
                AuthFlow.FALLBACK -> {
                    put("dataKey", "proceedWithOTP")
                    put("status", "FALLBACK")
                }
                AuthFlow.DEREGISTER -> {
                    put("dataKey", "deregistrationData")
                    put("status", status)
                }
            }
        }
    }
}
