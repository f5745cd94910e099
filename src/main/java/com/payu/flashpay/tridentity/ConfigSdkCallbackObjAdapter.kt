/*
 * Forwards to onConfigureResponse through a bound function reference built from an untyped
 * receiver; handleConfigError uses it for the direct failure report outside the ResultCodes path.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONObject

internal class ConfigSdkCallbackObjAdapter(fn: Any?) :
    FunctionReferenceImpl(
        2,
        fn,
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
