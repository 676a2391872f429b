/*
 * Passes a debounced tap on LiveTracking's settings icon to onSettingClick. The binding argument
 * is not stored, so target is its only state.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click on LiveTracking's settings icon (bound by LiveTracking_ViewBinding).
 */
class SettingClickListener extends DebouncingOnClickListener {
    private final LiveTracking target;

    SettingClickListener(LiveTracking_ViewBinding binding, LiveTracking target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // The clicked view is ignored, and only the fragment method runs.
        target.onSettingClick();
    }
}
