/*
 * Captures a code, a message, an activity and a module callback at construction. Each later call
 * to invoke takes no arguments and asks FlowCoordinator.cancelAuth to cancel authentication,
 * passing the callback wrapped in a new ProcessTxnCallbackRef. The object can be handed anywhere a
 * () -> Unit is expected.
 */
package com.payu.flashpay.tridentity

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback
import com.payu.flashpay.coordinator.FlowCoordinator

/**
 * Cancels authentication through the coordinator
 *
 * @property code Code associated with request
 * @property appCompatActivity Reference of [AppCompatActivity] in which dependencies are provided
 * @property moduleCallback Module callback
 * @property message Detail message
 */
internal class CancelAuthAction(
    private val code: Int,
    private val appCompatActivity: AppCompatActivity,
    private val moduleCallback: PayUFPProcessTxnCallback,
    private val message: String
) : () -> Unit {
    override fun invoke() {
        FlowCoordinator.cancelAuth(
            appCompatActivity,
            ProcessTxnCallbackRef(moduleCallback),
            code,
            message
        )
    }
}
