/*
 * Binds a typed PayUFPDeregisterCallback as a two-argument function reference whose invoke casts
 * the receiver back and delivers the result code and JSON payload to onDeRegisterResponse.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPDeregisterCallback
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

internal class DeRegisterCallbackAdapter(
    callback: PayUFPDeregisterCallback
) : FunctionReferenceImpl(
    2,
    callback,
    PayUFPDeregisterCallback::class.java,
    "onDeRegisterResponse",
    "onDeRegisterResponse(ILorg/json/JSONObject;)V",
    0
), Function2<Int, JSONObject, Unit> {
    override fun invoke(p1: Int, p2: JSONObject) {
        (this.receiver as PayUFPDeregisterCallback).onDeRegisterResponse(p1, p2)
    }
}
