/*
 * Declares a stateless abstract base class with two constructors that do the same thing.
 */
package com.payu.flashpay.model;

/**
 * Abstract base class without state.
 */
public abstract class BaseModel {
    public BaseModel() {
    }

    /** Overload that delegates to the no-argument constructor; the argument is ignored. */
    public BaseModel(int i) {
        this();
    }
}
