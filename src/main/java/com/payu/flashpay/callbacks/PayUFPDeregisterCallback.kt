/*
 * Receives the deregistration outcome as an integer code and a JSON response.
 */
package com.payu.flashpay.callbacks

import org.json.JSONObject

interface PayUFPDeregisterCallback {
    fun onDeRegisterResponse(code: Int, response: JSONObject)
}
