/*
 * Stores an activity, error code, message and callback, so that config error handling can run
 * later as a Runnable.
 */
package com.payu.flashpay.tridentity;

import androidx.appcompat.app.AppCompatActivity;

import com.payu.flashpay.callbacks.PayUFPConfigSDKCallback;

/**
 * Runnable that hands a code and message to {@link ConfigErrorResponses#handleConfigError}.
 */
public final class ConfigSdkRunnable implements Runnable {
    public final AppCompatActivity activity;
    public final int code;
    public final String message;
    public final PayUFPConfigSDKCallback callback;

    /**
     * Unlike ProcessTxnRunnable, this constructor takes the activity first and the code second.
     */
    public ConfigSdkRunnable(final AppCompatActivity activity,
                             final int code,
                             final String message,
                             final PayUFPConfigSDKCallback callback) {
        this.activity = activity;
        this.code = code;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Passes the stored values straight through; all of the handling happens in
        // handleConfigError.
        ConfigErrorResponses.handleConfigError(activity, code, message, callback);
    }
}
