/*
 * TransactionUpdateListener.onSuccess posts this runnable to the UI thread when it is called from
 * a background thread. It closes the authentication fragment and then hands the success event and
 * the original start time to TridentityResponses.handleTxnSuccess. Success is delivered even when
 * the activity is gone; only the fragment lookup is skipped.
 */
package com.payu.flashpay.tridentity

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import com.payu.flashpay.utils.PayUFPUIUtils
import com.payu.flashpay.view.PayUFPAuthSelectionFragment
import org.json.JSONObject

/**
 * Dismisses the authentication UI, then delivers the txn success
 *
 */
internal class DismissAndDeliverRunnable(
    private val startTimeMs: Long,
    private val appCompatActivity: AppCompatActivity,
    private val moduleCallback: PayUFPProcessTxnCallback,
    private val eventJson: JSONObject
) : Runnable {
    /**
     * Run the runnable
     */
    override fun run() {
        // Safe attempt to close auth UI
        if (!PayUFPUIUtils.isActivityGone(appCompatActivity)) {
            // The as? cast yields null when no fragment has this tag or the fragment has another
            // type, so dismissal does nothing.
            val auth = appCompatActivity.supportFragmentManager
                .findFragmentByTag("PayUAuthFragment") as? PayUFPAuthSelectionFragment
            auth?.dismissAuthUi()
        }
        // Then deliver success
        TridentityResponses.handleTxnSuccess(appCompatActivity, moduleCallback, startTimeMs, eventJson)
    }
}
