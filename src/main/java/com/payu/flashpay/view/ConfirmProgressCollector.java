/*
 * Drives the confirm button's fill from emitted pairs, reading only the first value of each pair.
 */
package com.payu.flashpay.view;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collector that takes the first value of each emitted pair as the confirm-button
 * fill progress and passes it to
 * {@link PayUFPAuthSelectionFragment#updateConfirmButtonProgress}.
 *
 * @see ConfirmProgressFlow
 */
public final class ConfirmProgressCollector implements FlowCollector {
    public final PayUFPAuthSelectionFragment fragment;

    public ConfirmProgressCollector(PayUFPAuthSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Only the first component is used and the second is ignored. Any Number works; for
        // example, a Double of 0.5 becomes 0.5f.
        float progress = ((Number) ((Pair) value).component1()).floatValue();
        this.fragment.updateConfirmButtonProgress(progress);
        return Unit.INSTANCE;
    }
}
