/*
 * Launches five coroutines in the given scope to keep the auth selection fragment's UI observed.
 * Two collector objects run their collect in launch blocks. Three fragment observe calls run inside
 * repeatOnLifecycle(STARTED), so they are cancelled when the view stops and restarted when it
 * starts again. Each start call launches a fresh set.
 */
package com.payu.flashpay.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ObserversLauncher(
    private val scope: CoroutineScope,
    private val fragment: PayUFPAuthSelectionFragment
) {
    fun start() {
        scope.launch { TimerLabelObserver(fragment).collect() }
        scope.launch { OtpVisibilityCollector(fragment).collect() }
        scope.launch {
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fragment.observeButtonAnimation()
            }
        }
        scope.launch {
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fragment.observeInternetMessage()
            }
        }
        scope.launch {
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fragment.observeProcessingState()
            }
        }
    }
}
