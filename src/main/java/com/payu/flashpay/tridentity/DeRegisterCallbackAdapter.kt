/*
 * Binds a typed PayUFPDeregisterCallback as a two-argument function reference whose invoke
 * delivers the result code and JSON payload to onDeRegisterResponse.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPDeregisterCallback
import org.json.JSONObject

internal class DeRegisterCallbackAdapter(private val receiver: PayUFPDeregisterCallback) :
    Function2<Int, JSONObject, Unit> {
    override fun invoke(code: Int, response: JSONObject) {
        receiver.onDeRegisterResponse(code, response)
    }
}
