/*
 * Presents a state flow as a Flow whose values pass through a SelectionModeCollector before they
 * reach the downstream collector.
 */
package com.payu.flashpay.view;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Flow that collects the given state flow through a {@link SelectionModeCollector}
 * wrapping the downstream collector.
 */
public final class TimerStateFlow implements Flow {
    public final Flow flow;

    public TimerStateFlow(StateFlow flow) {
        this.flow = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // If upstream collection suspends, the suspension marker is returned unchanged so the
        // coroutine can resume later; otherwise Unit signals that collection finished.
        Object result = this.flow.collect(new SelectionModeCollector(collector), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
