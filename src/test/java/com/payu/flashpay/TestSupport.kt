/*
 * Holds the shared fixtures for the Robolectric tests: a themed host activity, a recorder for
 * callback answers, builders for a merchant config and for issuer-encrypted mfaParams, thin
 * wrappers that drive PayUFlashPaySDK, and helpers that run the main looper, read analytics events
 * from the log and fake connectivity. A test normally calls newActivity first, because it clears
 * the SDK's stored data and the captured log. It then calls configure or register. After that it
 * calls idle or runUntil, so that work queued on the main looper runs before the test reads what
 * Answers recorded.
 */
package com.payu.flashpay

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import com.payu.flashpay.callbacks.PayUFPDeregisterCallback
import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import com.payu.flashpay.callbacks.PayUFPRegistrationStatusCallback
import com.payu.flashpay.config.PayUFPConfig
import com.payu.flashpay.model.PayUFPThemeModel
import com.payu.flashpay.stubs.MfaPayloadIssuer
import com.payu.flashpay.utils.EventLogger
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** A merchant's screen: the library needs an AppCompat theme on it. */
class MerchantActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // setTheme must come before super.onCreate, so that AppCompat already sees a
        // MaterialComponents theme, which descends from Theme.AppCompat, when it sets up its
        // views.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

/** Every answer a callback got, in order, as (code, json). */
class Answers : PayUFPConfigSDKCallback, PayUFPCheckIntactStatusCallback, PayUFPRegistrationStatusCallback,
    PayUFPProcessTxnCallback, PayUFPDeregisterCallback {
    /**
     * all gets only the final answers of the five response callbacks. Progress from onStatusUpdate
     * goes to updates, so it never changes last, code or message.
     */
    val all = mutableListOf<Pair<Int, JSONObject>>()
    val updates = mutableListOf<JSONObject>()
    /**
     * last, code and message call List.last(), which throws NoSuchElementException until at least
     * one answer has arrived.
     */
    val last get() = all.last()
    val code get() = all.last().first
    /**
     * optString gives "" when the answer has no message field.
     */
    val message: String get() = all.last().second.optString("message")
    override fun onConfigureResponse(code: Int, response: JSONObject) { all += code to response }
    override fun onIntactResponse(code: Int, response: JSONObject) { all += code to response }
    override fun onRegistrationResponse(code: Int, response: JSONObject) { all += code to response }
    override fun onProcessTxnResponse(code: Int, data: JSONObject) { all += code to data }
    override fun onDeRegisterResponse(code: Int, response: JSONObject) { all += code to response }
    override fun onStatusUpdate(response: JSONObject) { updates += response }
}

fun newActivity(): AppCompatActivity {
    // Clears the state and log lines left by an earlier test before setup() takes the new activity
    // through create, start and resume.
    PayUFlashPaySDK.clearData()
    ShadowLog.clear()
    return Robolectric.buildActivity(MerchantActivity::class.java).setup().get()
}

fun merchantConfig(amount: String = "10.50", txnId: String = "txn-1", acsTxnId: String = "acs-1", merchantName: String = "Corner Store") =
    PayUFPConfig(merchantName = merchantName, amount = amount, txnId = txnId, acsTxnId = acsTxnId)

/** mfaParams as the issuer sends them; data holds the bank, card and timer fields. */
fun mfaParams(data: Map<String, Any?> = emptyMap(), outer: Map<String, Any?> = emptyMap()): JSONObject {
    // Entries in data overwrite these defaults or add to them. A null value is stored as
    // JSONObject.NULL, because org.json's put with null would remove the key instead of keeping it
    // as JSON null.
    val inner = JSONObject(mapOf("clientId" to "client-7", "bankId" to "bank-9", "customerId" to "cust-3",
        "tdyApiKey" to "api-key", "hashKey" to "hash-1", "transactionTimeout" to 30))
    data.forEach { (k, v) -> inner.put(k, v ?: JSONObject.NULL) }
    val payload = JSONObject(mapOf("messageType" to "00", "tdyCardId" to "card-4242"))
    // Entries in outer can overwrite messageType and tdyCardId in the same way.
    outer.forEach { (k, v) -> payload.put(k, v ?: JSONObject.NULL) }
    // Only the data object is encrypted; the outer fields are passed through as they are.
    return MfaPayloadIssuer.issue(payload.put("data", inner))
}

/**
 * The returned Answers is the SDK's callback, so it fills only as the SDK answers; theme defaults
 * to null.
 */
fun configure(
    activity: AppCompatActivity,
    config: PayUFPConfig = merchantConfig(),
    params: JSONObject = mfaParams(),
    theme: PayUFPThemeModel? = null
): Answers = Answers().also { PayUFlashPaySDK.configureSDK(activity, config, theme, params, it) }

fun register(activity: AppCompatActivity): Answers =
    Answers().also { PayUFlashPaySDK.initiateRegistration(activity, "98xxxxxx10", it) }

/** Runs the main thread for the given seconds; a running animation runs to its end. */
fun idle(seconds: Long = 0) {
    // idleFor moves the clock forward and runs the tasks that become due. The idle() that follows
    // runs whatever is due now, so with 0 seconds delayed tasks still wait.
    if (seconds > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    shadowOf(Looper.getMainLooper()).idle()
}

/** Runs the main thread one task at a time until the condition holds, before any animation ends. */
fun runUntil(condition: () -> Boolean) {
    // The condition is checked before each task, so a condition that already holds runs nothing.
    while (!condition()) shadowOf(Looper.getMainLooper()).runOneTask()
}

/** The events the analytics client received, once the log thread has sent them. */
fun analyticsEvents(): List<JSONObject> {
    // Events are sent from the logger's own looper, so that looper must be drained before the log
    // can hold them. Each message must be valid JSON, or JSONObject throws.
    shadowOf(EventLogger.logHandler.looper).idle()
    return ShadowLog.getLogsForTag("PayUAnalytics").map { JSONObject(it.msg) }
}

fun setNetwork(context: Context, online: Boolean) {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A fresh capabilities object has no transport. Online adds Wi-Fi; offline leaves it empty,
    // which reads as no usable transport.
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (online) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
}
