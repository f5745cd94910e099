/*
 * Wraps a PayUFPProcessTxnCallback as an (Int, JSONObject) function that relays each code and
 * response directly to onProcessTxnResponse.
 */
package com.payu.flashpay.coordinator

import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import org.json.JSONObject

internal class ProcessTxnResponseRelay(
    private val callback: PayUFPProcessTxnCallback
) : (Int, JSONObject) -> Unit {
    override fun invoke(code: Int, response: JSONObject) {
        callback.onProcessTxnResponse(code, response)
    }
}
