/*
 * Lets FlowCoordinator deliver transaction results as a plain (Int, JSONObject) -> Unit: the typed
 * PayUFPProcessTxnCallback is the bound receiver, and invoke forwards both arguments to
 * onProcessTxnResponse.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

internal class ProcessTxnResponseAdapter(
    callback: PayUFPProcessTxnCallback
) : FunctionReferenceImpl(
    2,
    callback,
    PayUFPProcessTxnCallback::class.java,
    "onProcessTxnResponse",
    "onProcessTxnResponse(ILorg/json/JSONObject;)V",
    0
), Function2<Int, JSONObject, Unit> {
    override fun invoke(p1: Int, p2: JSONObject) {
        (this.receiver as PayUFPProcessTxnCallback).onProcessTxnResponse(p1, p2)
    }
}
