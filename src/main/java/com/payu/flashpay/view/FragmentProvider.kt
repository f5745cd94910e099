/*
 * Wraps a fixed fragment as a no-argument function that returns it.
 */
package com.payu.flashpay.view

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
