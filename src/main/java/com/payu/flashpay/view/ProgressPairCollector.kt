/*
 * Maps each AuthUiData to a pair of redirect progress and the auto-redirecting flag; for example,
 * autoRedirecting false with progress 0.4 emits (1.0, false).
 */
package com.payu.flashpay.view

import com.payu.flashpay.viewModel.AuthUiData
import kotlinx.coroutines.flow.FlowCollector

class ProgressPairCollector(
    private val downstream: FlowCollector<Pair<Float, Boolean>>
) : FlowCollector<AuthUiData> {
    override suspend fun emit(value: AuthUiData) {
        // Progress is reported as complete while not auto-redirecting
        downstream.emit(
            (if (value.isAutoRedirecting) value.autoRedirectProgress else 1f) to
                    value.isAutoRedirecting
        )
    }
}
