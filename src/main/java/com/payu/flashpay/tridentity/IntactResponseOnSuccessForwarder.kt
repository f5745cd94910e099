/*
 * Adapts a PayUFPCheckIntactStatusCallback to reportFailure's (Int, JSONObject) function type,
 * forwarding code and response unchanged to onIntactResponse.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import org.json.JSONObject

internal class IntactResponseOnSuccessForwarder(
    private val callback: PayUFPCheckIntactStatusCallback
) : (Int, JSONObject) -> Unit {
    override fun invoke(code: Int, response: JSONObject) {
        callback.onIntactResponse(code, response)
    }
}
