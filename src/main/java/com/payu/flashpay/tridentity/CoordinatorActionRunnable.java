/*
 * Wraps a stored OtpProceedAction as a Runnable so it can be posted or scheduled.
 */
package com.payu.flashpay.tridentity;

import com.payu.flashpay.coordinator.OtpProceedAction;

import kotlin.jvm.functions.Function0;

/**
 * Runnable that invokes a stored {@link OtpProceedAction}.
 */
public final class CoordinatorActionRunnable implements Runnable {
    /**
     * The field is typed as Function0, and the constructor stores an OtpProceedAction in it.
     */
    public final Function0 action;

    public CoordinatorActionRunnable(final OtpProceedAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.invoke();
    }
}
