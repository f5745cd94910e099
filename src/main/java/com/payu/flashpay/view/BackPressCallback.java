/*
 * Handles back presses on the auth selection screen. During the biometric flow they are ignored;
 * otherwise the confirm animation stops and the OTP confirmation appears.
 */
package com.payu.flashpay.view;

import androidx.activity.OnBackPressedCallback;

/**
 * Back-press callback used by {@link PayUFPAuthSelectionFragment}.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final PayUFPAuthSelectionFragment fragment;

    public BackPressCallback(PayUFPAuthSelectionFragment fragment) {
        // Passing true registers the callback as enabled.
        super(true);
        this.fragment = fragment;
    }

    public final void handleOnBackPressed() {
        // While biometrics run, back presses are consumed and nothing else happens.
        if (this.fragment.biometricFlowInProgress) {
            return;
        }
        this.fragment.stopConfirmButtonAnimation();
        this.fragment.showOtpConfirmation("user pressed the back button");
    }
}
