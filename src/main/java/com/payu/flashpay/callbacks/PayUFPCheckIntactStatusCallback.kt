/*
 * Receives an intact-status result as an integer code plus a JSON payload.
 */
package com.payu.flashpay.callbacks

import org.json.JSONObject

interface PayUFPCheckIntactStatusCallback {
    fun onIntactResponse(code: Int, response: JSONObject)
}
