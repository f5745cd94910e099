/*
 * Shows or hides the fragment's use-OTP label layout for each boolean emission.
 */
package com.payu.flashpay.view;

import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collector for label visibility updates that sets the OTP-label layout view
 * visibility accordingly.
 *
 * @see PayUFPAuthSelectionFragment#lblUseOtpLayout
 * @see LabelVisibilityFlow
 */
public final class LabelVisibilityCollector implements FlowCollector {
    public final PayUFPAuthSelectionFragment fragment;

    public LabelVisibilityCollector(PayUFPAuthSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        boolean visible = (Boolean) value;
        // The layout field can be null, and then the emission has no visible effect.
        View view = this.fragment.lblUseOtpLayout;
        if (view != null) {
            // INVISIBLE keeps the label's space in the layout, so hiding it does not move the
            // views around it.
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        return Unit.INSTANCE;
    }
}
