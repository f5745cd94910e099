/*
 * Presents a PayUFPConfigSDKCallback as an (Int, JSONObject) -> Unit function that relays each
 * code and response pair directly to onConfigureResponse.
 */
package com.payu.flashpay.coordinator

import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import org.json.JSONObject

internal class ConfigureResponseDelegate(
    private val callback: PayUFPConfigSDKCallback
) : (Int, JSONObject) -> Unit {
    override fun invoke(code: Int, response: JSONObject) {
        callback.onConfigureResponse(code, response)
    }
}
