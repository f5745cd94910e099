/*
 * Wraps a Kotlin no-argument function as a Runnable; the function's return value is discarded when
 * it runs.
 */
package com.payu.flashpay.tridentity;

import kotlin.jvm.functions.Function0;

/**
 * Runnable that invokes a stored {@link Function0}.
 */
public final class Function0Runnable implements Runnable {
    public final Function0 action;

    public Function0Runnable(final Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.invoke();
    }
}
