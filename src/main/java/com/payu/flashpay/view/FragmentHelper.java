/*
 * Declares an empty final class with no fields or methods.
 */
package com.payu.flashpay.view;

public final class FragmentHelper {

}
