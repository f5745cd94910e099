/*
 * Wraps a typed PayUFPConfigSDKCallback as an (Int, JSONObject) -> Unit function reference;
 * handleConfigError passes it to the de-registration sheet's failure report, and invoke forwards
 * to onConfigureResponse.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import org.json.JSONObject

internal class ConfigSdkRefAdapter(private val receiver: PayUFPConfigSDKCallback) :
    Function2<Int, JSONObject, Unit> {
    override fun invoke(code: Int, response: JSONObject) {
        receiver.onConfigureResponse(code, response)
    }
}
