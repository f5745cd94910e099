/*
 * Wraps a PayUFPConfigSDKCallback as a (code, response) function that can serve as a deliver
 * argument, passing both values unchanged to onConfigureResponse.
 */
package com.payu.flashpay.coordinator

import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import org.json.JSONObject

internal class ConfigureResponseAdapter(
    private val callback: PayUFPConfigSDKCallback
) : (Int, JSONObject) -> Unit {
    override fun invoke(code: Int, response: JSONObject) {
        callback.onConfigureResponse(code, response)
    }
}
