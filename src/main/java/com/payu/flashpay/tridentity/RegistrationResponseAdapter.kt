/*
 * Function object passed to FlowCoordinator.reportFailure; invoking it forwards the code and JSON
 * unchanged to the callback's onRegistrationResponse.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPRegistrationStatusCallback
import org.json.JSONObject

internal class RegistrationResponseAdapter(
    private val callback: PayUFPRegistrationStatusCallback
) : (Int, JSONObject) -> Unit {
    override fun invoke(code: Int, json: JSONObject) = callback.onRegistrationResponse(code, json)
}
