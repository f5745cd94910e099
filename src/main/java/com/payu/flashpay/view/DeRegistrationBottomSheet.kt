/*
 * Shows a sheet that reads its message and error code from fragment arguments, logs a screen-view
 * event and grows a fill across the confirm button. The fill runs linearly from zero to the
 * container's width over five seconds. The confirm tap and the hardware back key both go through
 * proceedOnce, which logs the action, calls the callback from setOnProceedAction and dismisses.
 * The animator and view references exist from initUI until onDestroyView, which cancels the
 * animator and clears them.
 */
package com.payu.flashpay.view

import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Property
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.payu.flashpay.JsonHelper
import com.payu.flashpay.R
import com.payu.flashpay.utils.EventLogger
import com.payu.flashpay.utils.PayUFPUIUtils

/**
 * Bottom sheet informing the user that biometric auth was auto-disabled.
 * A 5-second fill animation runs across the confirm button.
 */
class DeRegistrationBottomSheet : FixedRoundedCornerBottomSheet() {

    /**
     * Receives the selected method and reason; when it is null, proceedOnce still logs and
     * dismisses.
     */
    private var onProceedAction: ((selectedMethod: String, reason: String) -> Unit)? = null
    /**
     * Set once by proceedOnce and never reset, so any later exit attempt does nothing.
     */
    private var proceeded = false

    // timer
    private var fillAnimator: ObjectAnimator? = null
    /**
     * Bound in initUI and cleared in onDestroyView, so the sheet holds no views after its view is
     * destroyed.
     */
    private var btnDeregContainer: FrameLayout? = null
    private var btnDeregFill: View? = null
    private var btnDeregLabel: TextView? = null

    companion object {
        private const val ARG_BANK_LOGO = "bankLogo"
        private const val ARG_ERROR_MSG = "errorMsg"
        private const val ARG_ERROR_CODE = "errorCode"
        /**
         * Animates the layout-param width rather than the measured width, which makes the fill's
         * laid-out size follow each animated value.
         */
        private val FILL_WIDTH_PROPERTY =
            object : Property<View, Int>(Int::class.java, "width") {
                override fun set(view: View, width: Int) {
                    val lp = view.layoutParams
                    lp.width = width
                    // Assigning layoutParams back requests a new layout; changing the field alone
                    // would not redraw the fill.
                    view.layoutParams = lp
                }

                override fun get(view: View): Int = view.layoutParams.width
            }
    }
    override fun getLayoutId(): Int = R.layout.payu_fp_de_registration_layout

    private val bankLogo: String?
        get() = arguments?.getString(ARG_BANK_LOGO)

    private val errorMsg: String?
        get() = arguments?.getString(ARG_ERROR_MSG)

    /**
     * Reads 0 when there are no arguments or no stored code.
     */
    private val errorCode: Int
        get() = arguments?.getInt(ARG_ERROR_CODE, 0) ?: 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
    }

    override fun onDestroyView() {
        // Cancel the animator and release view references
        fillAnimator?.cancel()
        fillAnimator = null
        btnDeregContainer = null
        btnDeregFill = null
        btnDeregLabel = null
        super.onDestroyView()
    }

    /**
     * Intercept Android hardware back press and route through proceedOnce so the back-press analytics event is logged and the exit callback fires correctly.
     */
    private fun handleBackPress() {
        // Only key-up on back triggers an exit; key-down returns false and goes to the dialog's
        // default handling.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                proceedOnce("BACK_PRESSED", "user pressed the back button", "auto_deregistration_ui_back_pressed")
                true // consume the event, default dismiss is blocked
            } else false // let all other keys through
        }
    }

    private fun initUI(view: View) {
        val lblMsg: TextView = view.findViewById(R.id.lbl_msg)
        val lblUseFinger: TextView = view.findViewById(R.id.lbl_use_fingerprint)

        // grab references for the loader animation.
        btnDeregContainer = view.findViewById(R.id.btn_dereg_container)
        btnDeregFill = view.findViewById(R.id.btn_dereg_fill)
        btnDeregLabel = view.findViewById(R.id.btn_dereg_label)

        val fingerprintRow = lblUseFinger.parent as? View

        // Apply theme
        PayUFPUIUtils.applyTheme(
            lblMsg,
            lblUseFinger,
            btnDeregLabel,
            btnDeregContainer,
            btnDeregFill
        )

        // Intercept Android back press so it goes through proceedOnce/analytics/exit
        handleBackPress()

        // Show the error message passed in the arguments
        val eMsg = errorMsg
        // A missing or blank message keeps the layout's default text.
        if (!eMsg.isNullOrBlank()) {
            lblMsg.text = errorMsg
        }

        // Logged on every view creation, so a recreated view logs the event again.
        logBiometricAutoDisabledScreenViewed()

        // Tapping the container records CONFIRM as the selected method.
        btnDeregContainer?.setOnClickListener {
            proceedOnce("CONFIRM", "user tapped confirm button", "auto_deregistration_ui_confirm_tapped")
            dismissScreen()
        }


        // Start the fill after layout so container.width > 0
        startFillAnimation()
    }

    private fun startFillAnimation() {
        // If either view was not found, no fill runs.
        val container = btnDeregContainer ?: return
        val fill = btnDeregFill ?: return

        // A positive width means the container has already been measured, so the target size is
        // known.
        if (container.width > 0) {
            // Layout already measured
            beginAnimation(fill, container)
        } else {
            // Wait until the first layout pass
            container.viewTreeObserver.addOnGlobalLayoutListener(
                FillAnimationLayoutListener(this, fill, container),
            )
        }
    }

    fun beginAnimation(
        fill: View,
        container: FrameLayout,
    ) {
        // With a 300 px container, the fill grows from 0 to 300 px in 5000 ms, about 60 px each
        // second.
        val targetPx = container.width
        val animator = ObjectAnimator.ofInt(fill, FILL_WIDTH_PROPERTY, 0, targetPx)
        animator.duration = 5_000L
        animator.interpolator = LinearInterpolator()
        animator.addListener(DeRegistrationTimerListener(this))
        animator.start()
        // Kept so that dismissScreen and onDestroyView can cancel the animation.
        fillAnimator = animator
    }

    // Single exit point shared by the user button and system back press; runs only once
    internal fun proceedOnce(
        selectedMethod: String,
        dismissReason: String,
        eventValue: String,
    ) {
        // Later calls from either the confirm tap or the back key return here without logging or
        // calling back again.
        if (proceeded) return
        proceeded = true

        // analytics
        logUiAction(eventValue, selectedMethod, dismissReason)

        // callback
        onProceedAction?.invoke(selectedMethod, dismissReason)

        //exit
        dismissScreen()
    }

    /**
     * Sends event_key and event_value with a nested data object of select and reason; it does
     * nothing once the sheet is detached from its activity.
     */
    private fun logUiAction(
        eventValue: String,
        selectedMethod: String,
        dismissReason: String,
    ) {
        val currAct = activity ?: return
        val uiEvent =
            JsonHelper.buildJson(
                "event_key",
                "PayU_Cards_Deregister",
                "event_value",
                eventValue,
            )
        val data =
            EventLogger.pairsToJson(
                "select" to selectedMethod,
                "reason" to dismissReason,
            )
        uiEvent.put("data", data)
        EventLogger.logEvent(currAct, uiEvent)
    }

    /**
     * Cancelling before dismiss stops the fill; an ObjectAnimator cancel also fires its listeners'
     * cancel and end callbacks.
     */
    private fun dismissScreen() {
        fillAnimator?.cancel()
        dismiss()
    }

    /**
     * Logs the error code as a string ("0" if absent) and an empty disable_reason when there is no
     * message.
     */
    private fun logBiometricAutoDisabledScreenViewed() {
        val currAct = activity ?: return
        val uiEvent =
            JsonHelper.buildJson(
                "event_key",
                "PayU_Cards_Deregister",
                "event_value",
                "biometric_auto_disabled_screen_viewed",
            )
        uiEvent.put("error_code", errorCode.toString())
        uiEvent.put("biometric_type", "fingerprint")
        uiEvent.put("disable_reason", errorMsg ?: "")
        EventLogger.logEvent(currAct, uiEvent)
    }

    /**
     * Returns this for chaining; proceedOnce reads the callback when it runs, so it must be set
     * before the user can exit.
     */
    fun setOnProceedAction(action: (String, String) -> Unit): DeRegistrationBottomSheet {
        onProceedAction = action
        return this
    }
}
