/*
 * Stand-in for the on-device biometric authentication SDK (a device-and-sign-in service that no
 * registry here serves). It answers on the caller's thread. The cards registered on this device
 * are kept in the host app's SharedPreferences, under the uid they were registered with; the
 * fingerprint prompt is the device's part, and this stand-in approves it.
 */
package com.wibmo.tridentity.sdk

import android.app.Activity
import android.content.Context
import com.wibmo.tridentity_headless.di.ConfigStatusCallback
import com.wibmo.tridentity_headless.di.DeregCallback
import com.wibmo.tridentity_headless.di.RegistrationStatusCallBack
import com.wibmo.tridentity_headless.di.UpdateTransactionCallback
import org.json.JSONObject

class TridentitySDK private constructor() {

    private var config: JSONObject? = null

    fun configSdk(activity: Activity, params: JSONObject, callback: ConfigStatusCallback) {
        val missing = listOf("clientId", "uid").firstOrNull { params.optString(it).isBlank() }
        if (missing != null) {
            callback.onError(CONFIG_INVALID, "$missing is missing in the configuration")
            return
        }
        config = params
        callback.onSuccess(JSONObject().put("message", "SDK configured for client ${params.getString("clientId")}"))
    }

    fun initiateRegistration(activity: Activity, params: JSONObject, callback: RegistrationStatusCallBack) {
        val uid = params.optString("uid")
        callback.onRegistrationProgress(JSONObject().put("message", "registration_started").put("uid", uid).toString())
        if (uid.isBlank()) {
            callback.onError(CONFIG_INVALID, "uid is missing")
            return
        }
        registrations(activity).edit().putBoolean(uid, true).apply()
        callback.onRegistrationProgress(JSONObject().put("message", "registration_completed").put("uid", uid).toString())
        callback.onSuccess(
            JSONObject().put("message", "Registered $uid")
                .put("subParam", JSONObject().put("customerStatus", "registration_comm_success"))
        )
    }

    fun checkRegistrationStatus(activity: Activity, params: JSONObject, isLocalCheck: Boolean, callback: RegistrationStatusCallBack) {
        val uid = params.optString("uid")
        if (!isRegistered(activity, uid)) {
            callback.onError(NOT_REGISTERED, "No registration on this device for $uid")
        } else if (isLocalCheck) {
            callback.onSuccess(JSONObject().put("message", "Local intact success"))
        } else {
            callback.onSuccess(JSONObject().put("subParam", JSONObject().put("customerStatus", "registration_comm_success")))
        }
    }

    fun processTransaction(activity: Activity, params: JSONObject, identity: JSONObject, callback: UpdateTransactionCallback) {
        val uid = params.optString("uid")
        callback.onTransactionProgress(JSONObject().put("message", "biometric_prompt_shown").put("uid", uid).toString())
        if (!isRegistered(activity, uid)) {
            callback.onError(NOT_REGISTERED, "No registration on this device for $uid")
            return
        }
        callback.onSuccess(
            JSONObject().put("message", "Transaction authenticated successfully").put("uid", uid)
                .put("bankId", identity.optString("bankId"))
        )
    }

    fun processTransaction(activity: Activity, params: JSONObject, statusReport: Boolean, callback: UpdateTransactionCallback) {
        val status = params.optString("status")
        lastStatus = status
        callback.onSuccess(JSONObject().put("status", status).put("reasonCode", params.optString("reasonCode")).put("acknowledged", statusReport))
    }

    fun deRegistration(activity: Activity, callback: DeregCallback) {
        val uid = config?.optString("uid")
        if (uid.isNullOrBlank()) {
            callback.onError(CONFIG_INVALID, "SDK is not configured")
            return
        }
        registrations(activity).edit().remove(uid).apply()
        callback.onSuccess(JSONObject().put("code", "200").put("uid", uid))
    }

    /** The status that the last status report of processTransaction carried. */
    var lastStatus: String? = null
        private set

    private fun isRegistered(context: Context, uid: String) =
        uid.isNotBlank() && registrations(context).getBoolean(uid, false)

    private fun registrations(context: Context) =
        context.getSharedPreferences("tridentity_registrations", Context.MODE_PRIVATE)

    companion object {
        private const val CONFIG_INVALID = 400
        private const val NOT_REGISTERED = 54
        private val instance = TridentitySDK()

        @JvmStatic
        fun getInstance(): TridentitySDK = instance
    }
}
