/*
 * Presents a state flow as a Flow whose values pass through a NoInternetMessageCollector before they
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
 * Flow that collects the given state flow through an {@link NoInternetMessageCollector}
 * wrapping the downstream collector.
 */
public final class InternetStateFlow implements Flow {
    public final Flow flow;

    public InternetStateFlow(StateFlow flow) {
        this.flow = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A suspension marker is returned unchanged so the caller suspends; any other completion
        // returns Unit.
        Object result = this.flow.collect(new NoInternetMessageCollector(collector), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
