/*
 * Stand-in for the PayU analytics client factory (not served by any registry here).
 */
package com.payu.payuanalytics.analytics.factory

import android.content.Context
import com.payu.payuanalytics.analytics.model.AnalyticsConfig
import com.payu.payuanalytics.analytics.model.AnalyticsType
import com.payu.payuanalytics.analytics.model.PayUAnalytics

class AnalyticsFactory(private val context: Context, private val config: AnalyticsConfig) {
    fun getAnalyticsClass(type: AnalyticsType): Any = when (type) {
        AnalyticsType.PAYU_ANALYTICS -> PayUAnalytics(context, config)
    }
}
