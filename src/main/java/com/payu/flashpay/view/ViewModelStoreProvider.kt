/*
 * Turns an owner-producing function into one yielding that owner's ViewModelStore, calling the
 * producer again on every invocation.
 */
package com.payu.flashpay.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
