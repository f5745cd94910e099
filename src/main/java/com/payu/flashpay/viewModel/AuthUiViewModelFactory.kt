/*
 * Builds FlowViewModel with the given arguments, so a ViewModelProvider can create a model whose
 * constructor needs them.
 */
package com.payu.flashpay.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Supplies the per-sale [AuthUiArgs] to [FlowViewModel] (which has a non-default constructor). */
class AuthUiViewModelFactory(private val args: AuthUiArgs) : ViewModelProvider.Factory {
    /**
     * The unchecked cast holds because it only runs when the requested class accepts a
     * FlowViewModel. Any other class throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass.isAssignableFrom(FlowViewModel::class.java)) FlowViewModel(args) as T
        else throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
}
