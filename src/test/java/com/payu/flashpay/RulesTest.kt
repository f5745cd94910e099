/*
 * Pins down, under Robolectric, the exact output of four helpers: the JSON that FlowResponseMapper
 * builds for each AuthMapping, the fallbacks TransactionParser applies, the choice
 * resolveCardToken makes between a temporary and a live card, and how EventLogger.pairsToJson
 * converts values. Every parsed input goes through parse, which always passes merchantConfig's
 * defaults, so an amount the payload leaves out is taken from there. The mapper test writes
 * SessionStore.transaction, because the card and bank ids it expects appear only there, and sets
 * it back to null at the end so later tests start with no session.
 */
package com.payu.flashpay

import com.payu.flashpay.mapper.AuthMapping
import com.payu.flashpay.mapper.FlowResponseMapper
import com.payu.flashpay.model.MfaParams
import com.payu.flashpay.model.TransactionParser
import com.payu.flashpay.storage.SessionStore
import com.payu.flashpay.utils.EventLogger
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    private fun parse(payload: JSONObject, data: JSONObject) = TransactionParser.parseTransaction(payload, data, merchantConfig())

    @Test
    fun flowResponseMapper_buildsOneShapePerMapping() {
        // The tdyCardId "c-1" and bankId "b-1" set here are the ones every shape below carries.
        SessionStore.transaction = parse(JSONObject().put("tdyCardId", "c-1"), JSONObject().put("bankId", "b-1"))
        // Code, message, status and intact are fixed, so only the flow differs between the shapes
        // compared below.
        fun shape(mapping: AuthMapping) = FlowResponseMapper.buildResponse(mapping.flow, 12, "m", "FAILURE", false)
        // The shapes are compared as strings, so these expectations also fix the order in which
        // keys are put; only INTACT_CHECK adds the intact field.
        assertEquals("""{"code":12,"message":"m","tdyCardId":"c-1","bankId":"b-1","status":"FAILURE","intact":false}""",
            shape(AuthMapping.INTACT_CHECK).toString())
        assertEquals("""{"code":12,"message":"m","tdyCardId":"c-1","bankId":"b-1","status":"FAILURE"}""", shape(AuthMapping.CONFIG).toString())
        assertEquals(shape(AuthMapping.CONFIG).toString(), shape(AuthMapping.REGISTRATION).toString())
        assertEquals("paymentStatusData", shape(AuthMapping.TRANSACTION).getString("dataKey"))
        assertEquals("deregistrationData", shape(AuthMapping.DEREGISTRATION).getString("dataKey"))
        val fallback = shape(AuthMapping.PROCEED_WITH_OTP)
        // The FAILURE status passed into shape is replaced by FALLBACK for this flow.
        assertEquals("proceedWithOTP" to "FALLBACK", fallback.getString("dataKey") to fallback.getString("status"))
        // a payload's customerStatus becomes the status; any other value reads SUCCESS
        val fromPayload = FlowResponseMapper.buildResponseFromPayload(AuthMapping.INTACT_CHECK.flow, 200, "ok", mapOf("customerStatus" to 1))
        // No intact argument is passed on this path, yet intact comes out true.
        assertEquals("SUCCESS" to true, fromPayload.getString("status") to fromPayload.getBoolean("intact"))
        SessionStore.transaction = null
    }

    @Test
    fun transactionParser_fallsBackAsWritten() {
        // This payload uses cardId and clientId rather than the tdy-prefixed keys, so the asserts
        // below check the fallbacks.
        val parsed = parse(
            JSONObject().put("cardId", "card-2").put("name", "NULL").put("messageType", "01"),
            JSONObject().put("clientId", "client-2").put("autoInvokeBiometricTime", 0.5)
        )
        assertEquals("card-2", parsed.tdyCardId)
        assertEquals("client-2", parsed.tdyClientId)
        // The literal string "NULL" reads as null. An absent tempCardId gives "", but an absent
        // merchantKey gives null.
        assertNull(parsed.name)
        assertEquals("", parsed.tempCardId)
        assertEquals(30, parsed.transactionTimeout)
        // Data carries no txnAmount, so the merchantConfig default of "10.50" is used.
        assertEquals("10.50", parsed.txnAmount)
        assertNull(parsed.merchantKey)
        // Keys that are present win even when empty: tdyClientId "" beats clientId "c", txnAmount
        // "5" beats the config amount, and merchantKey "" stays "" instead of becoming null.
        val explicit = parse(JSONObject().put("tdyClientId", ""), JSONObject().put("clientId", "c").put("txnAmount", "5").put("merchantKey", ""))
        assertEquals("" to "5", explicit.tdyClientId to explicit.txnAmount)
        assertEquals("", explicit.merchantKey)
    }

    @Test
    fun resolveCardToken_prefersAUsableTemporaryCard() {
        val params = parse(JSONObject().put("tdyCardId", "live-1"), JSONObject().put("tempCardId", "temp-1"))
        assertEquals("temp-1", params.resolveCardToken())
        // A lowercase "null" temporary id counts as unusable, so the live card is used; a blank
        // temporary id with a "NULL" live id gives no token at all.
        assertEquals("live-1", params.copy(tempCardId = "null").resolveCardToken())
        assertNull(params.copy(tempCardId = " ", tdyCardId = "NULL").resolveCardToken())
    }

    @Test
    fun pairsToJson_dropsNullsAndConvertsCollections() {
        // Nulls are dropped at the top level, inside lists and inside nested maps, so [1, null,
        // {k, gone=null}] becomes [1,{"k":"v"}]. Arrays become JSON arrays.
        val json = JSONObject(EventLogger.pairsToJson(
            "a" to null, "n" to 3, "list" to listOf(1, null, mapOf("k" to "v", "gone" to null)), "arr" to arrayOf("x")
        ))
        assertFalse(json.has("a"))
        assertEquals("""{"n":3,"list":[1,{"k":"v"}],"arr":["x"]}""", json.toString())
    }
}
