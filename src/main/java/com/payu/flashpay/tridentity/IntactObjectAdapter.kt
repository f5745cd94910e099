/*
 * Presents a PayUFPCheckIntactStatusCallback as a bound two-argument function reference; invoke
 * casts the bound receiver back and forwards the code and JSON to onIntactResponse.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import org.json.JSONObject

internal class IntactObjectAdapter(private val receiver: Any?) :
    Function2<Int, JSONObject, Unit> {
    override fun invoke(p1: Int, p2: JSONObject) {
        (this.receiver as PayUFPCheckIntactStatusCallback).onIntactResponse(p1, p2)
    }
}
