/*
 * Lets FlowCoordinator deliver transaction results as a plain (Int, JSONObject) -> Unit: the typed
 * PayUFPProcessTxnCallback is the bound receiver, and invoke forwards both arguments to
 * onProcessTxnResponse.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import org.json.JSONObject

internal class ProcessTxnResponseAdapter(private val receiver: PayUFPProcessTxnCallback) :
    Function2<Int, JSONObject, Unit> {
    override fun invoke(code: Int, response: JSONObject) {
        receiver.onProcessTxnResponse(code, response)
    }
}
