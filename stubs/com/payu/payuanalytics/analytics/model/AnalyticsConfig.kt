/*
 * Stand-in for the PayU analytics client's settings (not served by any registry here).
 */
package com.payu.payuanalytics.analytics.model

class AnalyticsConfig {
    var debugEnabled = false
        private set

    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }
}
