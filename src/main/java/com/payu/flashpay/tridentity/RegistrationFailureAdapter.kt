/*
 * Function object given to reportFailure for the unrecognized-status 400 case; it passes the code
 * and JSON straight to onRegistrationResponse.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPRegistrationStatusCallback
import org.json.JSONObject

internal class RegistrationFailureAdapter(
    private val callback: PayUFPRegistrationStatusCallback
) : (Int, JSONObject) -> Unit {
    override fun invoke(code: Int, json: JSONObject) = callback.onRegistrationResponse(code, json)
}
