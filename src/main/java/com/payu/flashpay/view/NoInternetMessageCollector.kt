/*
 * Flow collector that forwards only the no-internet-message visibility flag from each AuthUiData
 * to the downstream collector.
 */
package com.payu.flashpay.view

import com.payu.flashpay.viewModel.AuthUiData
import kotlinx.coroutines.flow.FlowCollector

class NoInternetMessageCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<AuthUiData> {
    override suspend fun emit(value: AuthUiData) {
        downstream.emit(value.noInternetMessageVisible)
    }
}
