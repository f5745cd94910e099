/*
 * Waits for the next global layout pass on a frame layout, then starts the bottom sheet's fill
 * animation once view sizes are known.
 */
package com.payu.flashpay.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * One-shot layout listener that starts the fill animation of a
 * {@link DeRegistrationBottomSheet} once the layout has been laid out.
 */
public final class FillAnimationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FrameLayout layout;
    public final DeRegistrationBottomSheet sheet;
    public final View view;

    public FillAnimationLayoutListener(DeRegistrationBottomSheet sheet, View view, FrameLayout layout) {
        this.layout = layout;
        this.sheet = sheet;
        this.view = view;
    }

    public final void onGlobalLayout() {
        // The listener removes itself before starting, so the animation begins only once even
        // though layout passes repeat.
        this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.sheet.beginAnimation(this.view, this.layout);
    }
}
