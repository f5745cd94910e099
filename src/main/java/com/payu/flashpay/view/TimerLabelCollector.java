/*
 * Passes each emitted (mode, timer) pair to the fragment, so that its redirect timer labels follow
 * the flow.
 */
package com.payu.flashpay.view;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import com.payu.flashpay.viewModel.AuthMode;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collector that receives (mode, timer) pairs and passes them to
 * {@link PayUFPAuthSelectionFragment#updateRedirectTimerLabels}.
 */
public final class TimerLabelCollector implements FlowCollector {
    public final PayUFPAuthSelectionFragment fragment;

    public TimerLabelCollector(PayUFPAuthSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Each emission must be a kotlin Pair of AuthMode and Double; any other type throws
        // ClassCastException here.
        Pair pair = (Pair) value;
        AuthMode mode = (AuthMode) pair.component1();
        Double timer = (Double) pair.component2();
        this.fragment.updateRedirectTimerLabels(mode, timer);
        // This returns Unit directly, so the collector never suspends.
        return Unit.INSTANCE;
    }
}
