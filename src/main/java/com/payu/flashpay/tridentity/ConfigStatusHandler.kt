/*
 * Receives the configuration result from the headless SDK and delivers it to the merchant on the
 * UI thread. Success builds and logs a code-200 CONFIG response, either inline on the main looper
 * or through ConfigSuccessRunnable otherwise. Coded errors go to handleConfigError in the same two
 * ways, using ConfigSdkRunnable for the posted case. A third callback takes the error as a JSON
 * string carrying a code and a message, and hands them to the coded one.
 */
package com.payu.flashpay.tridentity

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import com.payu.flashpay.mapper.AuthMapping
import com.payu.flashpay.mapper.FlowResponseMapper
import com.payu.flashpay.utils.EventLogger
import com.payu.flashpay.utils.PayUFPUIUtils
import com.wibmo.tridentity_headless.di.ConfigStatusCallback
import org.json.JSONObject

internal class ConfigStatusHandler(
    private val activity: AppCompatActivity,
    private val startTime: Long,
    private val callback: PayUFPConfigSDKCallback
) : ConfigStatusCallback {

    override fun onSuccess(event: JSONObject) {
        // A gone activity drops the result, so the merchant callback is not called at all in that
        // case.
        if (PayUFPUIUtils.isActivityGone(activity)) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Mirrors ConfigSuccessRunnable; a change to the response or the log here must also be
            // made there, or the two thread paths will differ.
            val msg = "SDK configured successfully"
            val response = FlowResponseMapper.buildResponseFromPayload(
                flow = AuthMapping.CONFIG.flow,
                code = 200,
                message = msg,
                payload = emptyMap()
            )
            EventLogger.logKeyValueEvent(
                activity,
                "PayU_Cards_Configuration",
                "success",
                System.currentTimeMillis() - startTime,
                response.toString()
            )
            callback.onConfigureResponse(200, response)
        } else {
            activity.runOnUiThread(
                ConfigSuccessRunnable(
                    activity = activity,
                    startTime = startTime,
                    callback = callback
                )
            )
        }
    }

    override fun onError(code: Int, error: String) {
        if (PayUFPUIUtils.isActivityGone(activity)) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleConfigError(
                activity = activity,
                code = code,
                message = error,
                callback = callback
            )
        } else {
            activity.runOnUiThread(
                ConfigSdkRunnable(
                    activity,
                    code,
                    error,
                    callback
                )
            )
        }
    }

    override fun onError(error: String) {
        // The string is parsed as a JSON object; for example, {"code":"12","message":"x"} yields
        // code 12 and message "x", which take the coded error's route to the main thread.
        val errorJson = JSONObject(error)
        onError(errorJson.optString("code").toInt(), errorJson.optString("message"))
    }

}
