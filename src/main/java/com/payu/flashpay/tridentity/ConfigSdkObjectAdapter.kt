/*
 * Binds a PayUFPConfigSDKCallback, taken as Any?, into a two-argument function reference; invoke
 * casts the receiver back and forwards the code and JSON to onConfigureResponse.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import org.json.JSONObject

internal class ConfigSdkObjectAdapter(private val receiver: Any?) :
    Function2<Int, JSONObject, Unit> {
    override fun invoke(code: Int, response: JSONObject) {
        (this.receiver as PayUFPConfigSDKCallback).onConfigureResponse(code, response)
    }
}
