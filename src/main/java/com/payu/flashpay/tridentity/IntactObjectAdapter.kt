/*
 * Presents a PayUFPCheckIntactStatusCallback as a bound two-argument function reference; invoke
 * casts the bound receiver back and forwards the code and JSON to onIntactResponse.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

internal class IntactObjectAdapter(callback: Any?) :
    FunctionReferenceImpl(
        2,
        callback,
        PayUFPCheckIntactStatusCallback::class.java,
        "onIntactResponse",
        "onIntactResponse(ILorg/json/JSONObject;)V",
        0
    ),
    Function2<Int, JSONObject, Unit> {
    override fun invoke(p1: Int, p2: JSONObject) {
        (this.receiver as PayUFPCheckIntactStatusCallback).onIntactResponse(p1, p2)
    }
}
