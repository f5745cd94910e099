/*
 * Runnable that RegistrationStatusListener posts to the UI thread when an error arrives off the
 * main looper; it normalizes the code and message, then reports the failure through
 * FlowCoordinator.
 */
package com.payu.flashpay.tridentity

import androidx.appcompat.app.AppCompatActivity
import com.payu.flashpay.callbacks.PayUFPRegistrationStatusCallback
import com.payu.flashpay.coordinator.FlowCoordinator
import com.payu.flashpay.coordinator.FlowType

internal class RegistrationErrorTask(
    private val code: Int,
    private val message: String,
    private val activity: AppCompatActivity,
    private val callback: PayUFPRegistrationStatusCallback,
) : Runnable {
    override fun run() {
        // Code 55 keeps its message unless it is blank, in which case it gets the timeout text; 57
        // always gets the cancellation text; other codes pass through unchanged.
        val normalized = when (code) {
            55 -> 55 to message.ifBlank { "Biometric authentication has timed out" }
            57 -> 57 to "Registration cancelled by user"
            else -> code to message
        }
        FlowCoordinator.reportFailure(
            activity,
            FlowType.REGISTRATION.authMapping,
            FlowType.REGISTRATION.eventName,
            normalized.first,
            normalized.second,
            RegistrationResponseAdapter(callback)
        )
    }
}
