/*
 * Exposes a PayUFPDeregisterCallback, passed untyped, as an (Int, JSONObject) -> Unit function
 * reference; invoke casts the bound receiver back and calls onDeRegisterResponse with both
 * arguments.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPDeregisterCallback
import org.json.JSONObject

internal class DeRegisterObjectAdapter(private val receiver: Any?) :
    Function2<Int, JSONObject, Unit> {
    override fun invoke(code: Int, response: JSONObject) {
        (this.receiver as PayUFPDeregisterCallback).onDeRegisterResponse(code, response)
    }
}
