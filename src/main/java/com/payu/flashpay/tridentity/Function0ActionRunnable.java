/*
 * Wraps a Kotlin no-argument function as a Runnable, calls it on each run and ignores its result.
 */
package com.payu.flashpay.tridentity;

import kotlin.jvm.functions.Function0;

/**
 * Runnable that invokes a stored {@link Function0}.
 */
public final class Function0ActionRunnable implements Runnable {
    public final Function0 action;

    public Function0ActionRunnable(final Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.invoke();
    }
}
