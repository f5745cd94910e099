/*
 * Forwards only the showOtpOption flag of each emitted AuthUiData downstream, discarding the rest
 * of the state.
 */
package com.payu.flashpay.view

import com.payu.flashpay.viewModel.AuthUiData
import kotlinx.coroutines.flow.FlowCollector

class OtpOptionCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<AuthUiData> {
    override suspend fun emit(value: AuthUiData) {
        downstream.emit(value.showOtpOption)
    }
}
