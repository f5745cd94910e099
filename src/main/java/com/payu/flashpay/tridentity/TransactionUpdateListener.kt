/*
 * Receives transaction events from the Tridentity headless library and relays them to the module
 * callback. Progress JSON is logged with the time elapsed since startTimeMs and forwarded as a
 * status update. Failure and success go to TridentityResponses on the main thread, either directly
 * or through a runnable posted with runOnUiThread. Error and success events are dropped when the
 * activity is already gone, and the callback then receives nothing.
 */
package com.payu.flashpay.tridentity

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import com.payu.flashpay.utils.EventLogger
import com.payu.flashpay.utils.PayUFPUIUtils
import com.payu.flashpay.view.PayUFPAuthSelectionFragment
import com.wibmo.tridentity_headless.di.UpdateTransactionCallback
import org.json.JSONObject

/**
 * Transaction update listener
 *
 * @property appCompatActivity Reference of [AppCompatActivity] in which update listener is provided
 * @property moduleCallback Module call back
 */
internal class TransactionUpdateListener(
    private val startTimeMs: Long,
    private val appCompatActivity: AppCompatActivity,
    private val moduleCallback: PayUFPProcessTxnCallback
) : UpdateTransactionCallback {
    override fun onTransactionProgress(progressJson: String) {
        try {
            // Malformed text makes parsing throw, and the catch below then logs the exception
            // message instead. An exception from onStatusUpdate is caught and logged the same way,
            // so progress failures never reach the library.
            val obj = JSONObject(progressJson)
            // Elapsed time is the current time minus startTimeMs, for example a start of 1000 and
            // a current time of 1450 give 450 ms.
            EventLogger.logKeyValueEvent(
                appCompatActivity,
                "PayU_Cards_Transaction",
                obj.optString("message", ""),
                System.currentTimeMillis() - startTimeMs,
                progressJson
            )
            moduleCallback.onStatusUpdate(obj)
        } catch (e: Exception) {
            // The raw progress text is still logged, so the failed payload can be seen next to the
            // error message.
            EventLogger.logKeyValueEvent(
                appCompatActivity,
                "PayU_Cards_Transaction",
                e.message.orEmpty(),
                System.currentTimeMillis() - startTimeMs,
                progressJson
            )
        }
    }

    override fun onError(code: Int, error: String) {
        // This if has no braces, so the whole main-thread branch below is its body and a gone
        // activity skips both the direct call and the posted runnable.
        if (!PayUFPUIUtils.isActivityGone(appCompatActivity))
            // Comparing loopers tells whether the library called back on the main thread. The
            // posted ProcessTxnRunnable carries the same code, error and callback.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Already on main thread, call directly - no need for extra post
                TridentityResponses.handleTxnFailure(appCompatActivity, code, error, moduleCallback)
            } else {
                // Not on main thread, switch to main thread
                appCompatActivity.runOnUiThread(ProcessTxnRunnable(code, appCompatActivity, moduleCallback, error))
            }

    }

    override fun onSuccess(event: JSONObject) {
        if (!PayUFPUIUtils.isActivityGone(appCompatActivity))
            // Follows onError: the same gone-activity guard and main-thread test, with
            // DismissAndDeliverRunnable doing the work off the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Already on main thread: dismiss the auth UI now, then deliver success
                if (!PayUFPUIUtils.isActivityGone(appCompatActivity)) {
                    val auth = appCompatActivity.supportFragmentManager
                        .findFragmentByTag("PayUAuthFragment") as? PayUFPAuthSelectionFragment
                    auth?.dismissAuthUi()
                }
                TridentityResponses.handleTxnSuccess(appCompatActivity, moduleCallback, startTimeMs, event)
            } else {
                // Posted work runs later, so the activity may be gone by then.
                // DismissAndDeliverRunnable checks again before it touches fragments.
                appCompatActivity.runOnUiThread(
                    DismissAndDeliverRunnable(startTimeMs, appCompatActivity, moduleCallback, event)
                )
            }
    }
}
