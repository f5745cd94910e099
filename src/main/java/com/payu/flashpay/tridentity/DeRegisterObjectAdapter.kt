/*
 * Exposes a PayUFPDeregisterCallback, passed untyped, as an (Int, JSONObject) -> Unit function
 * reference; invoke casts the bound receiver back and calls onDeRegisterResponse with both
 * arguments.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPDeregisterCallback
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

internal class DeRegisterObjectAdapter(fn: Any?) :
    FunctionReferenceImpl(
        2,
        fn,
        PayUFPDeregisterCallback::class.java,
        "onDeRegisterResponse",
        "onDeRegisterResponse(ILorg/json/JSONObject;)V",
        0
    ),
    Function2<Int, JSONObject, Unit> {
    override fun invoke(p1: Int, p2: JSONObject) {
        (this.receiver as PayUFPDeregisterCallback).onDeRegisterResponse(p1, p2)
    }
}
