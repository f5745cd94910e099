/*
 * Exposes a PayUFPProcessTxnCallback as a (code, response) function, and every invocation is
 * handed unchanged to onProcessTxnResponse without added behavior.
 */
package com.payu.flashpay.coordinator

import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import org.json.JSONObject

internal class ProcessTxnResponseDelegate(
    private val callback: PayUFPProcessTxnCallback
) : (Int, JSONObject) -> Unit {
    override fun invoke(code: Int, response: JSONObject) {
        callback.onProcessTxnResponse(code, response)
    }
}
