/*
 * Passes a debounced tap on LiveTracking's stoppage icon to onClickStoppage. The binding argument
 * is not stored, so target is its only state.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click on LiveTracking's stoppage icon (bound by LiveTracking_ViewBinding).
 */
class StoppageClickListener extends DebouncingOnClickListener {
    private final LiveTracking target;

    StoppageClickListener(LiveTracking_ViewBinding binding, LiveTracking target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // The clicked view is ignored, and only the fragment method runs.
        target.onClickStoppage();
    }
}
