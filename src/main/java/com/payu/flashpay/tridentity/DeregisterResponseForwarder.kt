/*
 * Adapts a PayUFPDeregisterCallback to the (Int, JSONObject) function that reportFailure takes,
 * passing code and response through unchanged.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPDeregisterCallback
import org.json.JSONObject

internal class DeregisterResponseForwarder(
    private val callback: PayUFPDeregisterCallback
) : (Int, JSONObject) -> Unit {
    override fun invoke(code: Int, response: JSONObject) {
        callback.onDeRegisterResponse(code, response)
    }
}
