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
    override fun invoke(p1: Int, p2: JSONObject): Unit {
        return moduleCallback.onProcessTxnResponse(p1, p2)
    }
}
