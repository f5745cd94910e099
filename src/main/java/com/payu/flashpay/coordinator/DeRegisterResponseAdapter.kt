/*
 * Wraps a PayUFPDeregisterCallback as a (code, response) function, so deregistration results reach
 * onDeRegisterResponse through it unchanged.
 */
package com.payu.flashpay.coordinator

import com.payu.flashpay.callbacks.PayUFPDeregisterCallback
import org.json.JSONObject

internal class DeRegisterResponseAdapter(
    private val callback: PayUFPDeregisterCallback
) : (Int, JSONObject) -> Unit {
    override fun invoke(code: Int, response: JSONObject) {
        callback.onDeRegisterResponse(code, response)
    }
}
