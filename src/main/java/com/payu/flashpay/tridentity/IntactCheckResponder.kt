/*
 * Reports a successful intact check: it builds a fixed 200 response under the INTACT_CHECK mapping
 * with no extra payload, logs it, then passes the same JSON object to the callback.
 */
package com.payu.flashpay.tridentity

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import com.payu.flashpay.mapper.AuthMapping
import com.payu.flashpay.mapper.FlowResponseMapper
import com.payu.flashpay.utils.EventLogger

internal object IntactCheckResponder {
    @JvmStatic
    fun reportIntactSuccess(
        activity: AppCompatActivity,
        startTime: Long,
        callback: PayUFPCheckIntactStatusCallback
    ) {
        val responseJson = FlowResponseMapper.buildResponseFromPayload(
            AuthMapping.INTACT_CHECK.flow,
            200,
            "Proceed with Biometric",
            emptyMap()
        )
        // The logged duration is now minus startTime, in milliseconds; a startTime of 1000 with a
        // current time of 1450 logs 450.
        EventLogger.logKeyValueEvent(
            activity,
            "PayU_Cards_IntactCheck",
            "success",
            System.currentTimeMillis() - startTime,
            responseJson.toString()
        )
        callback.onIntactResponse(200, responseJson)
    }
}
