/*
 * Adapts a PayUFPProcessTxnCallback into a two-argument function whose invoke passes the code and
 * JSON straight to onProcessTxnResponse. The declared result type is nullable Unit.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import org.json.JSONObject

/**
 * Reference class for processing Txn response
 *
 * @property [moduleCallback] Callback
 */
class ProcessTxnResponseRef(private var moduleCallback: PayUFPProcessTxnCallback) : Function2<Int, JSONObject, Unit?> {
    override fun invoke(code: Int, response: JSONObject): Unit {
        return moduleCallback.onProcessTxnResponse(code, response)
    }
}
