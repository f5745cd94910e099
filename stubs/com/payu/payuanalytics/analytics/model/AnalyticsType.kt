/*
 * Stand-in for the PayU analytics client's kinds of client (not served by any registry here).
 */
package com.payu.payuanalytics.analytics.model

enum class AnalyticsType {
    PAYU_ANALYTICS
}
