/*
 * Adapts a transaction callback into a function of status code and JSON body, forwarding both
 * unchanged on each call.
 */
package com.payu.flashpay.coordinator

import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import org.json.JSONObject

internal class TxnResponseForwarder(private val callback: PayUFPProcessTxnCallback) : (Int, JSONObject) -> Unit {
  override fun invoke(httpStatusCode: Int, processTxnResponse: JSONObject) {
    callback.onProcessTxnResponse(httpStatusCode, processTxnResponse)
  }
}
