/*
 * Bridges the headless SDK's transaction-update callback onto the activity's UI thread. Success
 * and error are handled alike: both ignore the event and error details, do nothing once the
 * activity is gone, and otherwise run the single onUiThreadAction. It runs directly when already
 * on the main looper, or is posted through runOnUiThread.
 */
package com.payu.flashpay.tridentity

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.utils.PayUFPUIUtils
import com.wibmo.tridentity_headless.di.UpdateTransactionCallback
import org.json.JSONObject

internal class ActivityTransactionUpdater(
    private val activity: AppCompatActivity,
    private val onUiThreadAction: () -> Unit
) : UpdateTransactionCallback {

    override fun onSuccess(event: JSONObject) {
        if (PayUFPUIUtils.isActivityGone(activity)) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onUiThreadAction()
        } else {
            activity.runOnUiThread {
                onUiThreadAction()
            }
        }
    }

    override fun onError(code: Int, error: String) {
        if (PayUFPUIUtils.isActivityGone(activity)) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onUiThreadAction()
        } else {
            activity.runOnUiThread {
                onUiThreadAction()
            }
        }
    }
}
