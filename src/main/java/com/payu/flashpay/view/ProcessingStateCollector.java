/*
 * Puts the fragment into its processing state whenever the flow emits true.
 */
package com.payu.flashpay.view;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collector that enters the fragment's processing state on a {@code true} emission.
 *
 * @see PayUFPAuthSelectionFragment#beginProcessingState
 * @see ProcessingStateFlow
 */
public final class ProcessingStateCollector implements FlowCollector {
    public final PayUFPAuthSelectionFragment fragment;

    public ProcessingStateCollector(PayUFPAuthSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // A false emission does nothing; this collector never takes the fragment out of the
        // processing state.
        if ((Boolean) value) {
            this.fragment.beginProcessingState();
        }

        return Unit.INSTANCE;
    }
}
