/*
 * Turns a caught throwable into a coordinator failure report for one flow step. It stores the
 * activity and callback so the report can be sent later.
 */
package com.payu.flashpay.tridentity;

import androidx.appcompat.app.AppCompatActivity;

import com.payu.flashpay.coordinator.FlowCoordinator;
import com.payu.flashpay.coordinator.FlowType;

import kotlin.jvm.functions.Function2;

/**
 * Reports a throwable as a failure with code 60 for the given flow step.
 */
public final class ErrorReportRunnable implements Runnable {
    public final AppCompatActivity activity;
    public final FlowType step;
    public final Throwable error;
    public final Function2 callback;

    public ErrorReportRunnable(final AppCompatActivity activity,
                               final FlowType step,
                               final Throwable error,
                               final Function2 callback) {
        this.activity = activity;
        this.step = step;
        this.error = error;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A throwable with no message gets a generic text, so the report never carries a null
        // message.
        String msg = error.getMessage();
        if (msg == null) {
            msg = "Unhandled error from authentication SDK";
        }
        // The step supplies both the auth mapping and the flow name. The code is always 60,
        // whatever the type of throwable.
        FlowCoordinator.reportFailure(activity, step.authMapping, step.eventName,
                60, msg, callback);
    }
}
