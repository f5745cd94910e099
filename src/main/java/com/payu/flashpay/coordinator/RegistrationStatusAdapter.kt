/*
 * Wraps a PayUFPRegistrationStatusCallback as a (code, response) function that forwards each
 * result unchanged to onRegistrationResponse, for callers that take a deliver function.
 */
package com.payu.flashpay.coordinator

import com.payu.flashpay.callbacks.PayUFPRegistrationStatusCallback
import org.json.JSONObject

internal class RegistrationStatusAdapter(
    private val callback: PayUFPRegistrationStatusCallback
) : (Int, JSONObject) -> Unit {
    override fun invoke(code: Int, response: JSONObject) {
        callback.onRegistrationResponse(code, response)
    }
}
