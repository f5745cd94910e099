/*
 * Animatable width property that writes the view's layout-params width and requests a layout pass,
 * so the parent re-measures it.
 */
package com.payu.flashpay.view

import android.util.Property
import android.view.View

class LayoutWidthProperty(type: Class<Int>) : Property<View, Int>(type, "fillWidth") {
    override fun get(target: View): Int {
        return target.layoutParams.width
    }

    override fun set(target: View, value: Int) {
        target.layoutParams.width = value
        target.requestLayout()
    }
}
