/*
 * Turns a PayUFPConfigSDKCallback into a plain (Int, JSONObject) function, and every invocation
 * goes straight to onConfigureResponse with the same arguments.
 */
package com.payu.flashpay.coordinator

import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import org.json.JSONObject

internal class ConfigureResponseRelay(
    private val callback: PayUFPConfigSDKCallback
) : (Int, JSONObject) -> Unit {
    override fun invoke(code: Int, response: JSONObject) {
        callback.onConfigureResponse(code, response)
    }
}
