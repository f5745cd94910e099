package com.payu.flashpay.coordinator;

/**
 * Process-wide flags shared by the coordinator.
 */
public abstract class StateFlags {
    /** Global on/off flag read and written by the coordinator. */
    public static boolean active = false;
}
