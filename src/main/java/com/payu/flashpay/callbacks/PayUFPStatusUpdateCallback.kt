/*
 * Optional JSON status hook whose empty default body lets implementers skip overriding it.
 */
package com.payu.flashpay.callbacks

import org.json.JSONObject

interface PayUFPStatusUpdateCallback {
    fun onStatusUpdate(response: JSONObject) {}
}
