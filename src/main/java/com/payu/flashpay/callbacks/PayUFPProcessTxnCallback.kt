/*
 * Delivers a transaction result code and JSON data, and inherits the optional status-update hook.
 */
package com.payu.flashpay.callbacks

import org.json.JSONObject

interface PayUFPProcessTxnCallback : PayUFPStatusUpdateCallback {
    fun onProcessTxnResponse(code: Int, data: JSONObject)
}
