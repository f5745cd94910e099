/*
 * Turns a PayUFPRegistrationStatusCallback into a bound two-argument function reference so generic
 * result delivery can reach it; invoke casts the stored receiver and calls onRegistrationResponse
 * with the code and JSON.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPRegistrationStatusCallback
import org.json.JSONObject

internal class RegistrationObjectAdapter(private val receiver: Any?) :
    Function2<Int, JSONObject, Unit> {
    override fun invoke(code: Int, response: JSONObject) {
        (this.receiver as PayUFPRegistrationStatusCallback).onRegistrationResponse(code, response)
    }
}
