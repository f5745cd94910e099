/*
 * Checks the deregistration bottom sheet that the SDK shows for some auth-SDK errors, found under
 * the tag "DeRegistrationBottomSheet". The tests build the SDK's handlers directly, with 0L as the
 * first argument, and call onError as the auth SDK would, then wait with runUntil for the sheet's
 * view. While the sheet is up no answer reaches the merchant. The answer comes after a tap on the
 * sheet's container, or for a configuration error after idle.
 */
package com.payu.flashpay

import android.graphics.Color
import android.widget.TextView
import com.payu.flashpay.coordinator.IntactResponseHandler
import com.payu.flashpay.model.PayUFPHeadingContentCustomization
import com.payu.flashpay.model.PayUFPLabelCustomization
import com.payu.flashpay.model.PayUFPThemeModel
import com.payu.flashpay.model.PayUFPUICustomization
import com.payu.flashpay.tridentity.ConfigStatusHandler
import com.payu.flashpay.tridentity.RegistrationStatusHandler
import com.payu.flashpay.tridentity.TransactionUpdateListener
import com.payu.flashpay.view.DeRegistrationBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeRegistrationSheetTest {

    private val activity = newActivity()
    private val answers = Answers()

    private fun sheetOrNull() = activity.supportFragmentManager.findFragmentByTag("DeRegistrationBottomSheet") as DeRegistrationBottomSheet?

    private fun sheet() = sheetOrNull()!!

    @Test
    fun intactCheck300DuringATransaction_confirmAnswersProceedWithOtp() {
        configure(activity)
        register(activity)
        configure(activity)
        // the auth SDK's answer to the transaction's intact check
        RegistrationStatusHandler(0L, activity, IntactResponseHandler(0L, activity, answers), true)
            .onError(300, "Fingerprints on this device changed")
        runUntil { sheetOrNull()?.view != null }
        val message = sheet().requireView().findViewById<TextView>(R.id.lbl_msg)
        assertEquals("Fingerprints on this device changed", message.text.toString())
        assertTrue(answers.all.isEmpty())
        sheet().requireView().findViewById<android.view.View>(R.id.btn_dereg_container).performClick()
        idle()
        // The code stays 300 with status FALLBACK, and exactly one answer arrives.
        assertEquals(300 to "Fingerprints on this device changed", answers.code to answers.message)
        assertEquals("FALLBACK", answers.last.second.getString("status"))
        assertEquals(1, answers.all.size)
    }

    @Test
    fun configErrorInResultCodes_showsTheThemedSheet_andReportsWhenTheFillEnds() {
        val heading = PayUFPHeadingContentCustomization(textColor = "#AA0011")
        // The heading colour from the theme has to reach the sheet's message text, as checked
        // against Color.parseColor below.
        configure(activity, theme = PayUFPThemeModel(PayUFPUICustomization(PayUFPLabelCustomization(heading))))
        // The configuration answer is cleared so that the empty check below concerns only the
        // error.
        answers.all.clear()
        ConfigStatusHandler(activity, 0L, answers).onError(4006, "Biometric enrolment changed")
        runUntil { sheetOrNull()?.view != null }
        val message = sheet().requireView().findViewById<TextView>(R.id.lbl_msg)
        assertEquals(Color.parseColor("#AA0011"), message.currentTextColor)
        assertTrue(answers.all.isEmpty())
        idle()
        assertEquals(4006 to "Biometric enrolment changed", answers.code to answers.message)
    }

    @Test
    fun transactionErrors_inResultCodesGoThroughTheSheet_othersFallBackToOtp() {
        configure(activity)
        val listener = TransactionUpdateListener(0L, activity, answers)
        // Code 9 goes straight to the merchant with status FALLBACK, and an analytics event
        // records the code and the message.
        listener.onError(9, "Sensor busy")
        assertEquals(9 to "Sensor busy", answers.code to answers.message)
        assertEquals("FALLBACK", answers.last.second.getString("status"))
        assertTrue(analyticsEvents().any { it.optString("error_code") == "9" && it.optString("event_value") == "Sensor busy" })

        // 4050 goes through the sheet instead. The count stays 1, the earlier answer for 9, until
        // the tap, after which the status is FAILURE rather than FALLBACK.
        listener.onError(4050, "Key invalidated")
        runUntil { sheetOrNull()?.view != null }
        assertEquals(1, answers.all.size)
        sheet().requireView().findViewById<android.view.View>(R.id.btn_dereg_container).performClick()
        idle()
        assertEquals(4050 to "FAILURE", answers.code to answers.last.second.getString("status"))
    }
}
