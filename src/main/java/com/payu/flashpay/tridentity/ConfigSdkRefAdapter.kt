/*
 * Wraps a typed PayUFPConfigSDKCallback as an (Int, JSONObject) -> Unit function reference;
 * handleConfigError passes it to the de-registration sheet's failure report, and invoke forwards
 * to onConfigureResponse.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

internal class ConfigSdkRefAdapter(callback: PayUFPConfigSDKCallback) :
    FunctionReferenceImpl(
        2,
        callback,
        PayUFPConfigSDKCallback::class.java,
        "onConfigureResponse",
        "onConfigureResponse(ILorg/json/JSONObject;)V",
        0
    ),
    Function2<Int, JSONObject, Unit> {
    override fun invoke(p1: Int, p2: JSONObject) {
        (this.receiver as PayUFPConfigSDKCallback).onConfigureResponse(p1, p2)
    }
}
