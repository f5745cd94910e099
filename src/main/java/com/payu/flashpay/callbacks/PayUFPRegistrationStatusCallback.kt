/*
 * Delivers a registration result code and JSON, and inherits the optional status-update hook.
 */
package com.payu.flashpay.callbacks

import org.json.JSONObject

interface PayUFPRegistrationStatusCallback : PayUFPStatusUpdateCallback {
    fun onRegistrationResponse(code: Int, response: JSONObject)
}
