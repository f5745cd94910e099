/*
 * Wraps a transaction callback as a (status, body) function that passes each call straight
 * through.
 */
package com.payu.flashpay.coordinator

import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import org.json.JSONObject

internal class TxnResponseDelegate(private val callback: PayUFPProcessTxnCallback) : (Int, JSONObject) -> Unit {
  override fun invoke(statusCode: Int, body: JSONObject) {
    callback.onProcessTxnResponse(statusCode, body)
  }
}
