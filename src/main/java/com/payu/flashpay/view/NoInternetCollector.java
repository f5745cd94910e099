/*
 * Reacts to boolean emissions. A true value shows a short toast and clears one flag in the view
 * model's UI state; a false value does nothing.
 */
package com.payu.flashpay.view;

import android.widget.Toast;

import com.payu.flashpay.R;
import com.payu.flashpay.viewModel.AuthUiData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Collector that, on a {@code true} emission, shows the no-internet toast and
 * atomically updates the view model's UI state, setting one of its flags to
 * {@code false}.
 *
 * @see PayUFPAuthSelectionFragment
 */
public final class NoInternetCollector implements FlowCollector {
    public final PayUFPAuthSelectionFragment fragment;

    public NoInternetCollector(PayUFPAuthSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        if ((Boolean) value) {
            Toast.makeText(this.fragment.requireContext(), R.string.payu_fp_no_internet_connection, Toast.LENGTH_SHORT).show();
            MutableStateFlow uiState = this.fragment.getViewModel().get_state();

            Object oldValue;
            // This is a compareAndSet retry loop. If another writer replaces the state between the
            // read and the set, the loop reads the state again and rebuilds the copy, so no other
            // update is lost.
            do {
                oldValue = uiState.getValue();
                // mask 191 keeps every current value except the one explicitly passed as false
            } while (!uiState.compareAndSet(oldValue,
                    AuthUiData.copyWith((AuthUiData) oldValue, false, null, null, null,
                            0.0F, false, false, 191)));
        }

        return Unit.INSTANCE;
    }
}
