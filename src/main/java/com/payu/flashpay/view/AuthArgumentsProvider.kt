/*
 * On every invocation, builds a fresh auth UI view model factory from the fragment's argument
 * bundle. Strings are copied across, while currency and numeric entries become typed values that
 * may be null.
 */
package com.payu.flashpay.view

import android.os.Bundle
import com.payu.flashpay.enums.PayUFPCurrency
import com.payu.flashpay.viewModel.AuthUiArgs
import com.payu.flashpay.viewModel.AuthUiViewModelFactory

class AuthArgumentsProvider(private val fragment: PayUFPAuthSelectionFragment) :
    () -> AuthUiViewModelFactory {
    override fun invoke(): AuthUiViewModelFactory {
        // Without arguments the empty bundle makes every string null and every containsKey check
        // false, so all fields end up null.
        val bundle = fragment.arguments ?: Bundle.EMPTY

        // An unknown currency name makes valueOf throw, and runCatching turns that into a null
        // currency instead of failing.
        return AuthUiViewModelFactory(
            args = AuthUiArgs(
                logoUrl = bundle.getString("logoUrl"),
                networkUrl = bundle.getString("networkUrl"),
                merchantName = bundle.getString("merchantName"),
                txnAmount = bundle.getString("txnAmount"),
                currency = bundle.getString("currency")
                    ?.let { runCatching { PayUFPCurrency.valueOf(it) }.getOrNull() },
                fallbackTimeout = bundle.takeIf { it.containsKey("fallbackTimeout") }
                    ?.getDouble("fallbackTimeout"),
                biometricTimeout = bundle.takeIf {
                    // Bundle.getDouble returns 0.0 for an absent key, so checking containsKey
                    // first keeps a missing timer null rather than zero.
                    it.containsKey("autoInvokeBiometricTime")
                }?.getDouble("autoInvokeBiometricTime"),
                fallbackVisibilityDuration = bundle.takeIf {
                    it.containsKey("fallbackVisibilityDuration")
                }?.getDouble("fallbackVisibilityDuration"),
                themeType = bundle.getString("themeType"),
                merchantLogo = bundle.takeIf { it.containsKey("merchantLogo") }
                    ?.getInt("merchantLogo")
            )
        )
    }
}
