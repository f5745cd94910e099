/*
 * Stores a deregister failure and, when run, reports it through the flow coordinator under the
 * deregistration flow type.
 */
package com.payu.flashpay.tridentity;

import androidx.appcompat.app.AppCompatActivity;

import com.payu.flashpay.callbacks.PayUFPDeregisterCallback;
import com.payu.flashpay.coordinator.FlowCoordinator;
import com.payu.flashpay.coordinator.FlowType;

/**
 * Failure relay for the deregister flow.
 */
public final class DeregisterRunnable implements Runnable {
    public final AppCompatActivity activity;
    public final int code;
    public final String message;
    public final PayUFPDeregisterCallback callback;

    public DeregisterRunnable(final AppCompatActivity activity,
                              final int code,
                              final String message,
                              final PayUFPDeregisterCallback callback) {
        this.activity = activity;
        this.code = code;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The flow type is fixed to DEREGISTRATION rather than passed in, so every report uses
        // that type's auth mapping and flow name.
        FlowType flowType = FlowType.DEREGISTRATION;
        // The deregister callback is wrapped in DeRegisterCallbackAdapter so it matches the
        // callback type that reportFailure takes. The error code and message pass through
        // unchanged.
        FlowCoordinator.reportFailure(activity,
                flowType.authMapping,
                flowType.eventName,
                code, message,
                new DeRegisterCallbackAdapter(callback));
    }
}
