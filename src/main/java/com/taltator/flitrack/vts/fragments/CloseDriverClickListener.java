package com.taltator.flitrack.vts.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click on the close icon of LiveTracking's driver panel (bound by LiveTracking_ViewBinding).
 */
class CloseDriverClickListener extends DebouncingOnClickListener {
    private final LiveTracking target;

    CloseDriverClickListener(LiveTracking_ViewBinding binding, LiveTracking target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onCLicCloseDriverTooltip();
    }
}
