/*
 * Stores a failure code, message, activity and callback, so that transaction failure handling can
 * run later as a Runnable.
 */
package com.payu.flashpay.tridentity;

import androidx.appcompat.app.AppCompatActivity;

import com.payu.flashpay.callbacks.PayUFPProcessTxnCallback;

/** Runnable that hands a code and message to {@link TridentityResponses#handleTxnFailure}. */
public final class ProcessTxnRunnable implements Runnable {
    public final AppCompatActivity activity;
    public final int code;
    public final String message;
    public final PayUFPProcessTxnCallback callback;

    /**
     * The parameter order differs from the field order: code comes first, then activity, callback
     * and message.
     */
    public ProcessTxnRunnable(final int code,
                              final AppCompatActivity activity,
                              final PayUFPProcessTxnCallback callback,
                              final String message) {
        this.activity = activity;
        this.code = code;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Passes all four stored values to handleTxnFailure unchanged.
        TridentityResponses.handleTxnFailure(activity, code, message, callback);
    }
}
