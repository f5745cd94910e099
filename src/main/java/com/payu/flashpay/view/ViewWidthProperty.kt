/*
 * Animatable width property that moves a view's right edge directly through layout, clamping
 * negatives to zero, without requesting a layout pass.
 */
package com.payu.flashpay.view

import android.util.Property
import android.view.View

class ViewWidthProperty(type: Class<Int>) : Property<View, Int>(type, "fillWidth") {
    override fun get(view: View): Int = view.width.coerceAtLeast(0)
    override fun set(view: View, value: Int) {
        val clamped = value.coerceAtLeast(0)
        view.layout(
            view.left, view.top,
            view.left + clamped,
            view.bottom
        )
    }
}
