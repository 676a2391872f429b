/*
 * Forwards a debounced tap on the first driver number to LiveTracking.onClickMobile, passing the
 * tapped view; the second number goes to the same handler.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click on LiveTracking's first driver number (bound by LiveTracking_ViewBinding).
 */
class DriverNo1ClickListener extends DebouncingOnClickListener {
    private final LiveTracking target;

    DriverNo1ClickListener(LiveTracking_ViewBinding binding, LiveTracking target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClickMobile(v);
    }
}
