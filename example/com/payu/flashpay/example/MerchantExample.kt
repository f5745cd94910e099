/*
 * A merchant app calling the library, with Robolectric as its host: initializeSDK, configureSDK
 * (mfaParams made by the payload-issuer stand-in from the input file), checkIntactStatus,
 * initiateRegistration, processTransaction with a tap on the auth-selection screen's confirm
 * button, deRegisterCard and clearData. It prints every callback's code and JSON; the stand-in
 * analytics client prints each event (tag PayUAnalytics).
 * Run: mvn -q -Pexample test -Dexample.input=example/input.json
 */
package com.payu.flashpay.example

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.PayUFlashPaySDK
import com.payu.flashpay.R
import com.payu.flashpay.callbacks.PayUFPCheckIntactStatusCallback
import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback
import com.payu.flashpay.callbacks.PayUFPDeregisterCallback
import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import com.payu.flashpay.callbacks.PayUFPRegistrationStatusCallback
import com.payu.flashpay.config.PayUFPConfig
import com.payu.flashpay.model.PayUFPButtonCustomization
import com.payu.flashpay.model.PayUFPHeadingContentCustomization
import com.payu.flashpay.model.PayUFPLabelCustomization
import com.payu.flashpay.model.PayUFPPrimaryButtonCustomization
import com.payu.flashpay.model.PayUFPThemeModel
import com.payu.flashpay.model.PayUFPUICustomization
import com.payu.flashpay.stubs.MfaPayloadIssuer
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/**
 * Gives the library an AppCompatActivity to run in, because the SDK calls below take an activity
 * and attach their screens to its fragment manager.
 */
class MerchantActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme comes before super.onCreate so that the Material Components theme is already in
        // place when AppCompat sets up the window.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

/** Prints each answer as a merchant app would log it. */
class PrintingCallback(private val call: String) : PayUFPConfigSDKCallback, PayUFPCheckIntactStatusCallback,
    PayUFPRegistrationStatusCallback, PayUFPProcessTxnCallback, PayUFPDeregisterCallback {
    /**
     * Every callback goes through this one line, prefixed with the step's call name, so the output
     * of the repeated steps can be told apart, for example "<< configureSDK: 200 {...}".
     */
    private fun print(code: Int, json: JSONObject) = println("<< $call: $code $json")
    override fun onConfigureResponse(code: Int, response: JSONObject) = print(code, response)
    override fun onIntactResponse(code: Int, response: JSONObject) = print(code, response)
    override fun onRegistrationResponse(code: Int, response: JSONObject) = print(code, response)
    override fun onProcessTxnResponse(code: Int, data: JSONObject) = print(code, data)
    override fun onDeRegisterResponse(code: Int, response: JSONObject) = print(code, response)
    /**
     * A status update has no code, so it is printed on its own line and labelled as a status
     * update rather than an answer.
     */
    override fun onStatusUpdate(response: JSONObject) = println("<< $call status update: $response")
}

/**
 * The Robolectric runner gives the activity, the main looper and the connectivity service a host
 * on the JVM, so this example runs as a unit test.
 */
@RunWith(RobolectricTestRunner::class)
class MerchantExample {

    @Test
    fun run() {
        // The input path comes from the example.input system property and falls back to
        // example/input.json; a missing file makes readText throw, which stops the run before any
        // SDK call.
        val inputPath = System.getProperty("example.input", "example/input.json")
        val input = JSONObject(File(inputPath).readText())
        println(">> input $inputPath")
        // The log stream is set before the activity is built, so every log line from then on
        // passes through AnalyticsOnly's filter.
        ShadowLog.stream = AnalyticsOnly
        val activity = Robolectric.buildActivity(MerchantActivity::class.java).setup().get()
        // This has to run before any step: the confirm button checks for a network, and offline it
        // only shows the no-internet message and selects nothing.
        goOnline(activity)

        val merchant = input.getJSONObject("merchant")
        // getString throws for a missing key, so merchantName, amount, txnId and acsTxnId are all
        // required; isProduction defaults to true when absent.
        val config = PayUFPConfig(
            merchantName = merchant.getString("merchantName"),
            amount = merchant.getString("amount"),
            isProduction = merchant.optBoolean("isProduction", true),
            txnId = merchant.getString("txnId"),
            acsTxnId = merchant.getString("acsTxnId")
        )
        // A missing theme becomes an empty object, and optString with a null fallback then passes
        // null for each colour that is not given.
        val themeInput = input.optJSONObject("theme") ?: JSONObject()
        val theme = PayUFPThemeModel(
            PayUFPUICustomization(
                labelCustomization = PayUFPLabelCustomization(PayUFPHeadingContentCustomization(themeInput.optString("headingTextColor", null))),
                buttonCustomization = PayUFPButtonCustomization(
                    PayUFPPrimaryButtonCustomization(themeInput.optString("buttonBackgroundColor", null), themeInput.optString("buttonTextColor", null))
                )
            )
        )
        val mfaParams = MfaPayloadIssuer.issue(input.getJSONObject("mfaPayload"))
        // configure is run again after registration and after the transaction. The SDK tests show
        // that, once a transaction completes, processTransaction answers 52, so the later steps
        // need a fresh configuration.
        fun configure() = step("configureSDK") { PayUFlashPaySDK.configureSDK(activity, config, theme, mfaParams, it) }

        step("initializeSDK") { PayUFlashPaySDK.initializeSDK(activity) }
        configure()
        // With null card and bank ids, the intact check falls back to the ids stored by
        // configureSDK, as the SDK tests show.
        step("checkIntactStatus") { PayUFlashPaySDK.checkIntactStatus(activity, null, null, true, it) }
        step("initiateRegistration") { PayUFlashPaySDK.initiateRegistration(activity, "98xxxxxx10", it) }
        configure()
        step("checkIntactStatus") { PayUFlashPaySDK.checkIntactStatus(activity, null, null, true, it) }
        // idle lets the auth-selection fragment be added. If the SDK answered without showing the
        // screen, the lookup returns null and the tap is skipped.
        step("processTransaction") {
            PayUFlashPaySDK.processTransaction(activity, it)
            idle()
            val screen = activity.supportFragmentManager.findFragmentByTag("PayUAuthFragment")
            if (screen != null) {
                println(">> the shopper taps the confirm button")
                screen.requireView().findViewById<View>(R.id.btn_confirm_layout).performClick()
            }
        }
        configure()
        step("deRegisterCard") { PayUFlashPaySDK.deRegisterCard(activity, it) }
        // After clearData, the final processTransaction shows what an unconfigured SDK answers; in
        // the tests that answer is 52.
        step("clearData") { PayUFlashPaySDK.clearData() }
        step("processTransaction") { PayUFlashPaySDK.processTransaction(activity, it) }
    }

    /**
     * Each step gets a fresh PrintingCallback named after its call. The step then drains the main
     * looper, so that callbacks posted to the main thread are printed before the next step begins.
     */
    private fun step(call: String, action: (PrintingCallback) -> Unit) {
        println(">> $call")
        action(PrintingCallback(call))
        idle()
        Thread.sleep(200) // the analytics events leave from the library's log thread
    }

    /**
     * In Robolectric's paused looper, tasks posted to the main thread run only when idled; without
     * this, answers, fragment transactions and animations would stay queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The host device is online. */
    private fun goOnline(context: Context) {
        // The Wi-Fi capabilities are registered for the active network, so a capabilities lookup
        // on the active network sees a connection.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /** The host's log, showing only what the analytics client received. */
    private object AnalyticsOnly : java.io.PrintStream(System.out, true) {
        /**
         * Only println(String?) is overridden, so the filter applies to the log lines written
         * through it; null lines and lines without the analytics tag are dropped.
         */
        override fun println(line: String?) {
            if (line != null && line.contains("PayUAnalytics")) super.println(line)
        }
    }
}
