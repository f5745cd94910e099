/*
 * Stand-in for the PayU analytics client (not served by any registry here): log delivers each
 * event to the Android log under the tag PayUAnalytics, where a run reads it.
 */
package com.payu.payuanalytics.analytics.model

import android.content.Context
import android.util.Log

class PayUAnalytics(private val context: Context, private val config: AnalyticsConfig) {
    fun log(event: String) {
        val level = if (config.debugEnabled) Log.DEBUG else Log.INFO
        Log.println(level, TAG, event)
    }

    companion object {
        const val TAG = "PayUAnalytics"
    }
}
