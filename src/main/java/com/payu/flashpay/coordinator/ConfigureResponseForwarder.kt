/*
 * Lets a PayUFPConfigSDKCallback be passed where a (code, response) function is expected, with
 * each call reaching onConfigureResponse unchanged and no extra logic.
 */
package com.payu.flashpay.coordinator

import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import org.json.JSONObject

internal class ConfigureResponseForwarder(
    private val callback: PayUFPConfigSDKCallback
) : (Int, JSONObject) -> Unit {
    override fun invoke(code: Int, response: JSONObject) {
        callback.onConfigureResponse(code, response)
    }
}
