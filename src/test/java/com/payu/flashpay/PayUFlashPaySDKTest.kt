/*
 * Exercises the SDK's calls seen in the example on a Robolectric activity; the helpers configure,
 * register, mfaParams, merchantConfig and analyticsEvents build the inputs and read the logged
 * events. Many tests run configure, then register, then configure again to get a registered card
 * and a fresh session. Handler classes such as ConfigStatusHandler and RegistrationStatusListener
 * are built directly so their onError paths can be fed codes and messages. The assertions expect
 * 52 without a configuration, 53 for invalid input, 54 for an unknown card and 200 for success.
 */
package com.payu.flashpay

import com.payu.flashpay.coordinator.IntactResponseHandler
import com.payu.flashpay.coordinator.StateFlags
import com.payu.flashpay.model.PayUFPHeadingContentCustomization
import com.payu.flashpay.model.PayUFPLabelCustomization
import com.payu.flashpay.model.PayUFPThemeModel
import com.payu.flashpay.model.PayUFPUICustomization
import com.payu.flashpay.tridentity.ConfigStatusHandler
import com.payu.flashpay.tridentity.DeregisterCallbackHandler
import com.payu.flashpay.tridentity.RegistrationStatusHandler
import com.payu.flashpay.tridentity.RegistrationStatusListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration
import java.time.Instant
import java.util.TimeZone
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PayUFlashPaySDKTest {

    private val activity = newActivity()

    @Test
    fun initializeSDK_logsTheInitialisationOnce() {
        // StateFlags.active is reset so the first initializeSDK call does its first-time work; the
        // second call must not log sdk_initialized again, leaving a count of 1.
        StateFlags.active = false
        PayUFlashPaySDK.initializeSDK(activity)
        PayUFlashPaySDK.initializeSDK(activity)
        assertEquals(1, analyticsEvents().count { it.optString("event_value") == "sdk_initialized" })
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() != null)
    }

    @Test
    fun configureSDK_acceptsTheIssuedPayload_andPassesTheThemeToTheAuthSdk() {
        val theme = PayUFPThemeModel(PayUFPUICustomization(PayUFPLabelCustomization(PayUFPHeadingContentCustomization("#AA0011"))))
        val answers = configure(activity, theme = theme)
        assertEquals(200, answers.code)
        assertEquals("SDK configured successfully", answers.message)
        assertEquals("card-4242", answers.last.second.getString("tdyCardId"))
        // The theme reaches the auth SDK: the forwarded_to_tridentity event's data string contains
        // the heading's textColor.
        val forwarded = analyticsEvents().first {
            it.optString("event_key") == "PayU_Cards_Configuration" && it.optString("event_value") == "forwarded_to_tridentity"
        }
        assertTrue(forwarded.getString("data").contains("textColor=#AA0011"))
    }

    @Test
    fun configureSDK_checksInTheWrittenOrder() {
        // The checks run in order: a blank txnId with an empty acsTxnId reports txnId, and " "
        // counts as empty.
        val cases = listOf(
            merchantConfig(txnId = " ", acsTxnId = "") to "txnId null or empty",
            merchantConfig(acsTxnId = "") to "acsTxnId null or empty",
            merchantConfig(merchantName = "") to "merchantName null or empty",
        )
        for ((config, message) in cases) {
            val answers = configure(activity, config)
            assertEquals(53 to message, answers.code to answers.message)
        }
        // An empty object reports mfaParams, data is checked before messageType, and with both
        // present but unreadable the read-failure message comes back. An empty tdyApiKey reports
        // "tdyApiKey".
        val payloads = listOf(
            JSONObject() to "mfaParams null or empty",
            JSONObject().put("messageType", "00") to "data null or empty",
            JSONObject().put("data", "00ff") to "messageType null or empty",
            JSONObject().put("data", "00ff").put("messageType", "00") to
                "MFA parameters could not be read from the response. Please try again.",
            mfaParams(data = mapOf("tdyApiKey" to "")) to "tdyApiKey",
        )
        for ((params, message) in payloads) {
            val answers = configure(activity, params = params)
            assertEquals(53 to message, answers.code to answers.message)
        }
        // the SDK's own refusal: a payload without any client id
        val refused = configure(activity, params = mfaParams(data = mapOf("clientId" to null)))
        assertEquals(400, refused.code)
        assertTrue(refused.message.contains("clientId"))
    }

    @Test
    fun handleConfigError_normalisesTheSdkErrors() {
        val answers = Answers()
        val handler = ConfigStatusHandler(activity, 0L, answers)
        // Code 0 becomes 59 with the generic message. A space-padded UNHANDLED EXCEPTION message
        // also gives 59, while a blank message keeps code 7 but takes the generic text.
        handler.onError(0, "anything")
        assertEquals(59 to "Unhandled error from authentication SDK", answers.code to answers.message)
        handler.onError(7, " UNHANDLED EXCEPTION ")
        assertEquals(59, answers.code)
        handler.onError(7, "  ")
        assertEquals(7 to "Unhandled error from authentication SDK", answers.code to answers.message)
        // the headless SDK's string error, from its own thread, reaches the merchant on the main thread
        thread { handler.onError("""{"code":"8","message":"Key store locked"}""") }.join()
        assertEquals(3, answers.all.size)
        idle()
        assertEquals(8 to "Key store locked", answers.code to answers.message)
    }

    @Test
    fun initiateRegistration_registersTheCard_andReportsProgress() {
        // Registration before any configuration answers 52. A configuration without tdyCardId then
        // answers 53.
        assertEquals(52, register(activity).code)
        configure(activity, params = mfaParams(outer = mapOf("tdyCardId" to null)))
        val noCard = register(activity)
        assertEquals(53 to "tdyCardId is null or empty", noCard.code to noCard.message)

        configure(activity)
        val answers = register(activity)
        assertEquals(200 to "Customer status retrieved", answers.code to answers.message)
        assertEquals("registration_comm_success", answers.last.second.getString("status"))
        // The status updates during registration include "registration_started".
        assertTrue(answers.updates.any { it.optString("message") == "registration_started" })
        // the registered card is found by the intact check
        val intact = Answers()
        PayUFlashPaySDK.checkIntactStatus(activity, "card-4242", "bank-9", true, intact)
        assertEquals(200 to "Proceed with Biometric", intact.code to intact.message)
    }

    @Test
    fun registrationErrors_areNormalised() {
        val answers = Answers()
        val listener = RegistrationStatusListener(activity, 0L, answers)
        // For code 55, a blank message is replaced by the timeout text and a real one is kept.
        // Code 57 always yields the cancel text, even with "x".
        listener.onError(55, " ")
        assertEquals(55 to "Biometric authentication has timed out", answers.code to answers.message)
        listener.onError(55, "Sensor timed out")
        assertEquals("Sensor timed out", answers.message)
        listener.onError(57, "x")
        assertEquals(57 to "Registration cancelled by user", answers.code to answers.message)
    }

    @Test
    fun checkIntactStatus_fallsBackToTheStoredIds_andRefusesUnknownCards() {
        val missing = Answers()
        // Without a configuration and with null ids, the first failure reported is the bankId
        // check.
        PayUFlashPaySDK.checkIntactStatus(activity, null, null, true, missing)
        assertEquals(53 to "bankId is null or empty", missing.code to missing.message)

        configure(activity)
        val unknown = Answers()
        // "NULL" and " " count as absent, so the stored ids are used; the response carries bank-9
        // from the configuration.
        PayUFlashPaySDK.checkIntactStatus(activity, "NULL", " ", true, unknown)
        assertEquals(54 to "Customer not registered", unknown.code to unknown.message)
        assertEquals("bank-9", unknown.last.second.getString("bankId"))

        register(activity)
        configure(activity)
        val remote = Answers()
        // Lower-case "null" is also a fallback. With the fourth argument false, the answer is
        // still 200 and intact is true.
        PayUFlashPaySDK.checkIntactStatus(activity, "null", null, false, remote)
        assertEquals(200, remote.code)
        assertTrue(remote.last.second.getBoolean("intact"))
    }

    @Test
    fun intactFailure_deregistersFirstOnlyForATransaction() {
        configure(activity)
        register(activity)
        configure(activity)
        val plain = Answers()
        // With the false flag, the error's code and message pass through and the card stays
        // registered, as the intact check answering 200 shows.
        RegistrationStatusHandler(0L, activity, plain, false).onError(305, "Key invalidated")
        assertEquals(305 to "Key invalidated", plain.code to plain.message)
        assertEquals(200, Answers().also { PayUFlashPaySDK.checkIntactStatus(activity, null, null, true, it) }.code)

        val txn = Answers()
        // With the true flag, the card is deregistered before answering, so the next intact check
        // answers 54.
        RegistrationStatusHandler(0L, activity, IntactResponseHandler(0L, activity, txn), true).onError(4050, "Biometric changed")
        assertEquals(4050 to "Biometric changed", txn.code to txn.message)
        assertEquals(54, Answers().also { PayUFlashPaySDK.checkIntactStatus(activity, null, null, true, it) }.code)
    }

    @Test
    fun processTransaction_routesInvalidSessionsAndUnknownCards() {
        val unconfigured = Answers()
        PayUFlashPaySDK.processTransaction(activity, unconfigured)
        assertEquals(52, unconfigured.code)

        // Amount "0" gives 53 with status FALLBACK and dataKey proceedWithOTP. An unknown card
        // instead gives 54 with dataKey paymentStatusData.
        configure(activity, merchantConfig(amount = "0"))
        val badAmount = Answers()
        PayUFlashPaySDK.processTransaction(activity, badAmount)
        assertEquals(53 to "amount is invalid for transaction", badAmount.code to badAmount.message)
        assertEquals("FALLBACK", badAmount.last.second.getString("status"))
        assertEquals("proceedWithOTP", badAmount.last.second.getString("dataKey"))

        configure(activity)
        val unknown = Answers()
        PayUFlashPaySDK.processTransaction(activity, unknown)
        assertEquals(54 to "Customer not registered", unknown.code to unknown.message)
        assertEquals("paymentStatusData", unknown.last.second.getString("dataKey"))
    }

    @Test
    fun processTransaction_withAnAutoInvokeTimeUnderASecond_authenticatesAtOnce() {
        configure(activity)
        register(activity)
        // Under a second, the answer is already there with no idle and no screen, the status
        // update biometric_prompt_shown is reported, and the next processTransaction answers 52.
        configure(activity, params = mfaParams(data = mapOf("autoInvokeBiometricTime" to 0.5)))
        val answers = Answers()
        PayUFlashPaySDK.processTransaction(activity, answers)
        assertEquals(200 to "Transaction authenticated successfully", answers.code to answers.message)
        assertTrue(answers.updates.any { it.optString("message") == "biometric_prompt_shown" })
        assertEquals(52, Answers().also { PayUFlashPaySDK.processTransaction(activity, it) }.code)
    }

    @Test
    fun deRegisterCard_removesTheCard_andClearsTheSession() {
        // Deregistration needs a configuration. Afterwards registration answers 52 and the intact
        // check answers 54, so both the card and the session are gone.
        assertEquals(52, Answers().also { PayUFlashPaySDK.deRegisterCard(activity, it) }.code)
        configure(activity)
        register(activity)
        configure(activity)
        val answers = Answers()
        PayUFlashPaySDK.deRegisterCard(activity, answers)
        assertEquals(200 to "Device deregistered successfully", answers.code to answers.message)
        assertEquals(52, register(activity).code)
        val intact = Answers()
        PayUFlashPaySDK.checkIntactStatus(activity, "card-4242", "bank-9", true, intact)
        assertEquals(54, intact.code)

        val failed = Answers()
        // A failed deregistration passes the auth SDK's code and message through unchanged.
        DeregisterCallbackHandler(activity, 0L, failed).onError(4006, "Device not enrolled")
        assertEquals(4006 to "Device not enrolled", failed.code to failed.message)
    }

    @Test
    fun clearData_leavesTheSdkUnconfigured() {
        configure(activity)
        PayUFlashPaySDK.clearData()
        assertEquals(52, register(activity).code)
        assertEquals(52, Answers().also { PayUFlashPaySDK.deRegisterCard(activity, it) }.code)
    }

    @Test
    fun analyticsEvents_carryTheSessionDetails() {
        val zone = TimeZone.getDefault()
        // The default zone is switched only for the configure call and restored in finally, so
        // other tests keep the JVM default.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        val event = try {
            configure(activity)
            analyticsEvents().first { it.optString("event_value") == "success" }
        } finally {
            TimeZone.setDefault(zone)
        }
        // the timestamp is UTC, as its Z says, whatever the device's zone
        assertTrue(Duration.between(Instant.parse(event.getString("ts")), Instant.now()).abs() < Duration.ofMinutes(1))
        assertEquals("PayU_Cards_Configuration", event.getString("event_key"))
        // txn_id and merchant_name come from the merchant configuration, while bank_id and
        // tdy_card_id match the values that configure returns.
        assertEquals("txn-1", event.getString("txn_id"))
        assertEquals("bank-9", event.getString("bank_id"))
        assertEquals("card-4242", event.getString("tdy_card_id"))
        assertEquals("Corner Store", event.getString("merchant_name"))
        assertFalse(event.getBoolean("is_recurring_transaction"))
    }
}
