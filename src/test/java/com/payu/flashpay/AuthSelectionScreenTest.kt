/*
 * Drives processTransaction on a Robolectric activity up to the auth-selection screen and checks
 * what the shopper's actions there answer. openScreen goes online, configures, registers and then
 * configures again with a 60-second transaction timeout plus any timers a test passes. It returns
 * the fragment found under the tag the screen is added with. Each test gathers the merchant's
 * answers in one Answers object and checks the code and message, the response status, the auth
 * SDK's last status and whether the screen has closed.
 */
package com.payu.flashpay

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.view.PayUFPAuthSelectionFragment
import com.wibmo.tridentity.sdk.TridentitySDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AuthSelectionScreenTest {

    private val activity: AppCompatActivity = newActivity()
    private val answers = Answers()

    /** A registered card, then processTransaction up to the auth-selection screen. */
    private fun openScreen(vararg timers: Pair<String, Any?>): PayUFPAuthSelectionFragment {
        setNetwork(activity, online = true)
        configure(activity)
        register(activity)
        // mapOf keeps the last value for a repeated key, so a passed "transactionTimeout" to 2
        // replaces the default 60.
        configure(activity, params = mfaParams(data = mapOf("transactionTimeout" to 60, *timers)))
        PayUFlashPaySDK.processTransaction(activity, answers)
        idle()
        // The !! fails the test at once if processTransaction did not add the screen.
        return screen()!!
    }

    private fun screen() = activity.supportFragmentManager.findFragmentByTag("PayUAuthFragment") as PayUFPAuthSelectionFragment?

    private fun view(id: Int): View = screen()!!.requireView().findViewById(id)

    @Test
    fun screenShowsTheMerchant_andConfirmAuthenticates() {
        openScreen()
        assertEquals("Corner Store", (view(R.id.lbl_merchant_name) as TextView).text.toString())
        assertEquals("₹10.50", (view(R.id.lbl_amount) as TextView).text.toString())
        assertEquals(View.VISIBLE, view(R.id.lbl_use_otp_layout).visibility)
        view(R.id.btn_confirm_layout).performClick()
        idle()
        assertEquals(200 to "Transaction authenticated successfully", answers.code to answers.message)
        assertNull(screen())
    }

    @Test
    fun otpOptionAppearsAfterItsDuration_andAnswersProceedWithOtp() {
        openScreen("fallbackVisibilityDuration" to 3)
        assertEquals(View.INVISIBLE, view(R.id.lbl_use_otp_layout).visibility)
        // The OTP option starts INVISIBLE and must be VISIBLE after idle(4), when the 3-second
        // fallbackVisibilityDuration has passed.
        idle(4)
        assertEquals(View.VISIBLE, view(R.id.lbl_use_otp_layout).visibility)
        view(R.id.lbl_use_otp_layout).performClick()
        idle()
        assertEquals(51 to "user opted to choose OTP", answers.code to answers.message)
        assertEquals("FALLBACK", answers.last.second.getString("status"))
        assertEquals("CANCELLED", TridentitySDK.getInstance().lastStatus)
        assertNull(screen())
    }

    @Test
    fun countdownExpiry_fallsBackToOtp() {
        openScreen("transactionTimeout" to 2)
        // With the transaction timeout at 2, the label shows the transaction countdown; once it
        // expires, the answer is 51 and the auth SDK's last status is EXPIRED.
        assertEquals("Switching to OTP in 2 s", (view(R.id.lbl_timer) as TextView).text.toString())
        idle(3)
        assertEquals(51 to "auto redirect to authentication as transaction timer expired", answers.code to answers.message)
        assertEquals("EXPIRED", TridentitySDK.getInstance().lastStatus)
    }

    @Test
    fun backPressThenCancel_answers56() {
        openScreen()
        activity.onBackPressedDispatcher.onBackPressed()
        // The back press opens the dialog built by showOtpConfirmation; its negative button
        // cancels the transaction and yields 56.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val buttons = listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)
        // Drawn in the library's primary colour, not white (nor the near-white AppCompat primary) on the white dialog.
        buttons.forEach { assertEquals(activity.getColor(R.color.payu_fp_primary), dialog.getButton(it).currentTextColor) }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(56 to "Transaction cancelled by user", answers.code to answers.message)
        assertNull(screen())
    }

    @Test
    fun autoInvokeFill_selectsFingerprintWhenFull() {
        // The start time is taken before any setup, so the check at the end proves at least 2000
        // ms passed, matching autoInvokeBiometricTime 2.
        val start = SystemClock.uptimeMillis()
        setNetwork(activity, online = true)
        configure(activity)
        register(activity)
        configure(activity, params = mfaParams(data = mapOf("autoInvokeBiometricTime" to 2)))
        PayUFlashPaySDK.processTransaction(activity, answers)
        runUntil { screen()?.view != null }
        // An empty Answers here shows that nothing was selected before the fill completed.
        assertTrue(answers.all.isEmpty())
        idle()
        assertEquals(200, answers.code)
        assertTrue(SystemClock.uptimeMillis() - start >= 2000)
    }

    @Test
    fun confirmWithoutNetwork_showsTheToast_andSelectsNothing() {
        val fragment = openScreen()
        setNetwork(activity, online = false)
        view(R.id.btn_confirm_layout).performClick()
        idle()
        assertEquals(activity.getString(R.string.payu_fp_no_internet_connection), ShadowToast.getTextOfLatestToast())
        assertTrue(answers.all.isEmpty())
        // After the toast, the no-internet flag is false again.
        assertFalse(fragment.viewModel.state.value.noInternetMessageVisible)
    }
}
