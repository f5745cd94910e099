/*
 * Binds a typed PayUFPDeregisterCallback as a two-argument function reference whose invoke
 * delivers the result code and JSON payload to onDeRegisterResponse.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPDeregisterCallback
import org.json.JSONObject

internal class DeRegisterCallbackAdapter(private val receiver: PayUFPDeregisterCallback) :
    Function2<Int, JSONObject, Unit> {
    override fun invoke(p1: Int, p2: JSONObject) {
        receiver.onDeRegisterResponse(p1, p2)
    }
}
