/*
 * Receives the configuration outcome as an integer code and a JSON response.
 */
package com.payu.flashpay.callbacks

import org.json.JSONObject

interface PayUFPConfigSDKCallback {
    fun onConfigureResponse(code: Int, response: JSONObject)
}
