/*
 * Presents a state flow as a Flow whose values pass through a ProcessingCollector before they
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
 * Flow that collects the given state flow through a {@link ProcessingCollector}
 * wrapping the downstream collector.
 *
 * @see ProcessingStateCollector
 */
public final class ProcessingStateFlow implements Flow {
    public final Flow flow;

    public ProcessingStateFlow(StateFlow flow) {
        this.flow = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A suspension marker is returned unchanged so the caller suspends; any other completion
        // returns Unit.
        Object result = this.flow.collect(new ProcessingCollector(collector), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
