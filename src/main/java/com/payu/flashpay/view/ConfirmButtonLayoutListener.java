/*
 * After a layout pass, removes itself from the confirm button's observer and applies any progress
 * the fragment saved while the button had not yet been measured.
 */
package com.payu.flashpay.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * One-shot global layout listener that applies the pending confirm-button
 * progress once the button's layout pass has completed. Removes itself after
 * firing once.
 *
 * @see PayUFPAuthSelectionFragment
 */
public final class ConfirmButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PayUFPAuthSelectionFragment fragment;

    public ConfirmButtonLayoutListener(PayUFPAuthSelectionFragment fragment) {
        this.fragment = fragment;
    }

    public final void onGlobalLayout() {
        View btnConfirmLayout = this.fragment.btnConfirmLayout;
        // If btnConfirmLayout is null, the listener is not removed and will run again on the next
        // layout pass.
        ViewTreeObserver vto = btnConfirmLayout != null ? btnConfirmLayout.getViewTreeObserver() : null;
        if (vto != null) {
            vto.removeOnGlobalLayoutListener(this);
        }

        Number number = this.fragment.pendingProgress;
        // A null pendingProgress means no progress was saved, so nothing is applied.
        if (number != null) {
            this.fragment.updateConfirmButtonProgress(number.floatValue());
        }

    }
}
