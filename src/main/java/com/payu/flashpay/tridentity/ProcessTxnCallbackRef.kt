/*
 * Does the same forwarding as ProcessTxnResponseRef but is typed as a non-null Unit function.
 * CancelAuthAction wraps the module callback in it before passing it to
 * FlowCoordinator.cancelAuth.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import org.json.JSONObject

/**
 * Process txn callback reference
 *
 * @property [moduleCallback] Callback
 */
class ProcessTxnCallbackRef(private var moduleCallback: PayUFPProcessTxnCallback) : Function2<Int, JSONObject, Unit> {
    override fun invoke(code: Int, response: JSONObject): Unit {
        return moduleCallback.onProcessTxnResponse(code, response)
    }
}
