/*
 * Presents a PayUFPCheckIntactStatusCallback as a bound two-argument function reference; invoke
 * casts the bound receiver back and forwards the code and JSON to onIntactResponse.
 */
package com.payu.flashpay.tridentity

import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import org.json.JSONObject

internal class IntactObjectAdapter(private val receiver: Any?) :
    Function2<Int, JSONObject, Unit> {
    override fun invoke(code: Int, response: JSONObject) {
        (this.receiver as PayUFPCheckIntactStatusCallback).onIntactResponse(code, response)
    }
}
