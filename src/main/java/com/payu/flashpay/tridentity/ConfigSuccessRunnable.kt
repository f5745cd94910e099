/*
 * Delivers the configuration success result on the UI thread; ConfigStatusHandler hands this
 * runnable to runOnUiThread when the SDK answers off the main thread. It builds an empty-data
 * CONFIG response with code 200, logs the time since startTime, and then calls the merchant
 * callback.
 */
package com.payu.flashpay.tridentity

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import com.payu.flashpay.mapper.AuthMapping
import com.payu.flashpay.mapper.FlowResponseMapper
import com.payu.flashpay.utils.EventLogger

internal class ConfigSuccessRunnable(
    private val activity: AppCompatActivity,
    private val startTime: Long,
    private val callback: PayUFPConfigSDKCallback
) : Runnable {

    override fun run() {
        val msg = "SDK configured successfully"
        val response = FlowResponseMapper.buildResponseFromPayload(
            flow = AuthMapping.CONFIG.flow,
            code = 200,
            message = msg,
            payload = emptyMap()
        )
        // Elapsed time is measured when the runnable runs, so it includes any wait in the UI
        // queue.
        EventLogger.logKeyValueEvent(
            activity,
            "PayU_Cards_Configuration",
            "success",
            System.currentTimeMillis() - startTime,
            response.toString()
        )
        callback.onConfigureResponse(200, response)
    }

}
