/*
 * Builds analytics events, adds session, transaction, app and device details to them, and sends
 * them through the PayU analytics client on one background thread. The public entry points
 * logEvent, logKeyValueEvent and postEvent queue sendEvent on logHandler, so events are built and
 * logged one at a time, in posting order, off the caller's thread. sendEvent reads SessionStore
 * each time it runs, so the values reflect session state when the event is sent, not when it was
 * posted. pairsToJson and toJsonValue turn Kotlin maps, lists and arrays into JSON.
 */
package com.payu.flashpay.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import com.payu.flashpay.JsonHelper
import com.payu.flashpay.enums.EventLevel
import com.payu.flashpay.enums.EventPriority
import com.payu.flashpay.enums.EventStatus
import com.payu.flashpay.storage.SessionStore
import com.payu.payuanalytics.analytics.factory.AnalyticsFactory
import com.payu.payuanalytics.analytics.model.AnalyticsConfig
import com.payu.payuanalytics.analytics.model.AnalyticsType
import com.payu.payuanalytics.analytics.model.PayUAnalytics
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

internal object EventLogger {

    /**
     * Created when the object is first used. The HandlerThread is started before its looper is
     * read, because a looper exists only after start, and every posted event runs on this single
     * thread in turn.
     */
    val logHandler: Handler = run {
        val thread = HandlerThread("PayU-FlashPay-LogThread").apply { start() }
        Handler(thread.looper)
    }

    /**
     * Shorthand for a low priority, info level, initiated event. It only queues the event and
     * returns at once.
     */
    fun logEvent(activity: Context, eventJson: JSONObject?) {
        postEvent(activity, eventJson, EventPriority.Low, EventLevel.Info, EventStatus.Initiated)
    }


    /**
     * Runs on logHandler when called through postEvent. Fields are written into the caller's
     * eventJson itself, or into a fresh object when it is null, and a later put replaces an
     * earlier value for the same key.
     */
    fun sendEvent(
        context: Context,
        eventJson: JSONObject?,
        eventSeverity: EventPriority,
        eventType: EventLevel,
        eventStatus: EventStatus
    ) {

        // A new analytics client is created for every event. Any exception, or a client that is
        // not PayUAnalytics, drops the event silently.
        val analytics = try {
            AnalyticsConfig().apply {
                setDebugEnabled(false)
            }.let { config ->
                AnalyticsFactory(context, config)
                    .getAnalyticsClass(AnalyticsType.PAYU_ANALYTICS)
            } as? PayUAnalytics
        } catch (e: Exception) {
            null
        } ?: return
        val currentEvent = eventJson ?: JSONObject()
        val transaction = SessionStore.transaction
        // This is true whenever the message type is not "00", including when no transaction is
        // stored, since null differs from "00".
        currentEvent.put("is_recurring_transaction", transaction?.messageType != "00")
        // java.time is available only from API 26, so older devices use SimpleDateFormat with the
        // same pattern. Both give UTC time, as the Z in the pattern says.
        val timeStamp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                .format(LocalDateTime.now(ZoneOffset.UTC))
        } else {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        }
        currentEvent.put("ts", timeStamp)
        currentEvent.put("sdk_name", "PayU FlashPay SDK")
        currentEvent.put("sdk_version", "1.0.0")
        currentEvent.put("platform", "Android")
        var versionName: String
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Falls back to unknown both when the package is not found and when versionName is
            // null.
            versionName = packageInfo.versionName ?: "unknown"
        } catch (_: PackageManager.NameNotFoundException) {
            versionName = "unknown"
        }
        currentEvent.put("application_version", versionName)
        currentEvent.put("application_package", context.applicationContext?.packageName)
        currentEvent.put("logging_sdk", "com.payu.flashpay")
        currentEvent.put("logging_sdk_version", "1.0.0")
        currentEvent.put("txn_id", SessionStore.sessionToken)
        currentEvent.put("client_id", transaction?.tdyClientId)
        currentEvent.put("bank_id", transaction?.bankId)
        currentEvent.put("tdy_card_id", transaction?.resolveCardToken())
        // The config's ACS id wins, and the session's own value is used only when the config or
        // its id is null.
        currentEvent.put("acs_txn_id", SessionStore.config?.acsTxnId ?: SessionStore.sessionId)
        currentEvent.put("binding_type", transaction?.bindingType)
        currentEvent.put("customer_id", transaction?.customerId)
        currentEvent.put("merchant_id", transaction?.merchantId)
        currentEvent.put("message_type", transaction?.messageType)
        currentEvent.put("request_id", transaction?.merchantTxnId)
        currentEvent.put("merchant_mobile_no", transaction?.merchantMobileNo)
        if (transaction != null) {
            val tempCardId = transaction.tempCardId
            // A blank id or the literal text null counts as absent, ignoring case, so "NULL" gives
            // tdy_card_id.
            val hasTempCardId = !(tempCardId == null || tempCardId.isBlank() || tempCardId.equals("null", ignoreCase = true))

            val cardTypeValue = if (hasTempCardId) "temp_card_id" else "tdy_card_id"
            currentEvent.put("card_type", cardTypeValue)
        }
        currentEvent.put("merchant_key", transaction?.merchantKey ?: SessionStore.config?.merchantKey)
        currentEvent.put("merchant_name", SessionStore.config?.merchantName)
        currentEvent.put("txn_amount", transaction?.txnAmount ?: SessionStore.config?.amount)
        currentEvent.put("merchant_id", transaction?.merchantId)
        currentEvent.put("request_id", transaction?.merchantTxnId)
        currentEvent.put("customer_id", transaction?.customerId)
        val deviceModel = "${Build.MANUFACTURER}_${Build.MODEL}"
        val osVersion = Build.VERSION.SDK_INT
        currentEvent.put("os_version", Build.VERSION.RELEASE)
        // The result is model_sdk_percent, e.g. with 1024 of 4096 MiB free it ends in _25%. If any
        // lookup throws, the percentage is left out.
        val deviceDetails = try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            val memoryInfo = android.app.ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // Converts bytes to MiB with whole division, e.g. 4,294,967,296 bytes give 4096.
            val totalRam = memoryInfo.totalMem / (1024 * 1024)
            val availableRam = memoryInfo.availMem / (1024 * 1024)
            // Share of total memory that is still available, in percent
            val availablePercentage = if (totalRam > 0) {
                (availableRam * 100) / totalRam
            } else {
                // Avoids division by zero when the reported total is under 1 MiB.
                0L
            }
            "${deviceModel}_${osVersion}_${availablePercentage}%"
        } catch (e: Exception) {
            "${deviceModel}_${osVersion}"
        }
        currentEvent.put("device_details", deviceDetails)
        currentEvent.put("event_severity", eventSeverity.name)
        currentEvent.put("event_type", eventType.name)
        currentEvent.put("status", eventStatus.name)
        analytics.log(currentEvent.toString())
    }

    fun postEvent(
        context: Context,
        eventJson: JSONObject?,
        eventSeverity: EventPriority,
        eventType: EventLevel,
        eventStatus: EventStatus
    ) {
        // Only queues the work. context and eventJson are held until the log thread reaches this
        // event, and eventJson is modified there.
        logHandler.post {
            sendEvent(context, eventJson, eventSeverity, eventType, eventStatus)
        }
    }

    fun logKeyValueEvent(
        activity: Context,
        key: String,
        msg: String,
        sdkTime: Long,
        data: String
    ) {
        postEvent(
            activity,
            JsonHelper.buildJson(
                "event_key", key,
                "event_value", msg
            ).apply {
                // sdkTime is stored as text, not as a JSON number.
                put("sdkTime", sdkTime.toString())
                put("data", data)
            },
            EventPriority.Low,
            EventLevel.Info,
            EventStatus.Success
        )
    }

    /**
     * Pairs with a null value are left out rather than written as JSON null, and nested values go
     * through toJsonValue.
     */
    fun pairsToJson(vararg pairs: Pair<String, Any?>): String =
        JSONObject().apply {
            for ((key, value) in pairs) {
                if (value != null) {
                    put(key, toJsonValue(value))
                }
            }
        }.toString()

    /**
     * Recursively converts maps to JSONObject with keys turned into strings, and arrays or
     * iterables to JSONArray, dropping null keys, values and items. Anything else, such as strings
     * and numbers, is returned unchanged for JSONObject to handle.
     */
    fun toJsonValue(value: Any?): Any? = when (value) {
        is Map<*, *> -> JSONObject().apply {
            for ((key, v) in value) {
                if (key != null && v != null) {
                    put(key.toString(), toJsonValue(v))
                }
            }
        }

        is Iterable<*> -> JSONArray().apply {
            for (item in value) {
                if (item != null) put(toJsonValue(item))
            }
        }

        is Array<*> -> JSONArray().apply {
            for (item in value) {
                if (item != null) put(toJsonValue(item))
            }
        }

        else -> value
    }
}
