/*
 * Forwards to onConfigureResponse through a bound function reference built from an untyped
 * receiver; handleConfigError uses it for the direct failure report outside the ResultCodes path.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import org.json.JSONObject

internal class ConfigSdkCallbackObjAdapter(private val receiver: Any?) :
    Function2<Int, JSONObject, Unit> {
    override fun invoke(code: Int, response: JSONObject) {
        (this.receiver as PayUFPConfigSDKCallback).onConfigureResponse(code, response)
    }
}
