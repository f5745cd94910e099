/*
 * Adapts a PayUFPCheckIntactStatusCallback to reportFailure's (Int, JSONObject) function, passing
 * code and response through unchanged.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import org.json.JSONObject

internal class IntactResponseForwarder(
    private val callback: PayUFPCheckIntactStatusCallback
) : (Int, JSONObject) -> Unit {
    override fun invoke(code: Int, response: JSONObject) {
        callback.onIntactResponse(code, response)
    }
}
