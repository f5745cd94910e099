/*
 * Forwards only the processing flag of each emitted AuthUiData downstream, discarding every other
 * field of the state.
 */
package com.payu.flashpay.view

import com.payu.flashpay.viewModel.AuthUiData
import kotlinx.coroutines.flow.FlowCollector

class ProcessingCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<AuthUiData> {
    override suspend fun emit(value: AuthUiData) {
        downstream.emit(value.processing)
    }
}
