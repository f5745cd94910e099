/*
 * Holds a public integer array of result codes; its contents can still be changed because only the
 * array reference is final.
 */
package com.payu.flashpay.constants;

/**
 * Fixed set of integer result codes.
 */
public abstract class ResultCodes {
    public static final int[] codes = new int[]{10,11,12,392,300,303,305,4050,4006};
}
