/*
 * Runs onProceed when an animation ends unless it was cancelled; Android still calls
 * onAnimationEnd after a cancel, hence the shared flag.
 */
package com.payu.flashpay.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlin.jvm.internal.Ref

class ProceedOnEndListener(
    private val cancelled: Ref.BooleanRef,
    private val onProceed: () -> Unit
) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        cancelled.element = true
    }
    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled.element) onProceed()
    }
}
