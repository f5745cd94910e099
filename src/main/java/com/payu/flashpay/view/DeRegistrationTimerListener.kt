/*
 * Animator listener that, when the deregistration countdown animation ends, tells the sheet to
 * proceed with timer-expired reason and event strings.
 */
package com.payu.flashpay.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DeRegistrationTimerListener(private val sheet: DeRegistrationBottomSheet) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        sheet.proceedOnce(
            "TIMER_EXPIRED",
            "auto redirect as deregistration timer expired",
            "auto_deregistration_ui_timer_expired"
        )
    }
}
