/*
 * Sets up the crash manager once and logs an initialization event, guarded so that repeated calls
 * do nothing.
 */
package com.payu.flashpay.coordinator

import androidx.appcompat.app.AppCompatActivity
import com.payu.crashlogger.CrashManager
import com.payu.flashpay.utils.AnalyticsLogger

object SdkInitializer {

    @Volatile
    private var initialized = false

    fun initialize(activity: AppCompatActivity) {
        synchronized(this) {
            if (initialized) return
            setupCrashlytics(activity)
            // Set only after setupCrashlytics returns, so if CrashManager.init throws, the flag
            // stays false and a later call retries.
            initialized = true
            AnalyticsLogger.logKeyValue(
                activity,
                "PayU_Cards_Initialization",
                "sdk_initialized",
                0L,
                ""
            )
        }
    }

    private fun setupCrashlytics(activity: AppCompatActivity) {
        CrashManager.init(activity)
    }
}
