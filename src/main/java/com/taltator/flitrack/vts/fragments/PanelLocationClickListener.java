package com.taltator.flitrack.vts.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click on the location row of LiveTracking's tooltip (bound by LiveTracking_ViewBinding).
 */
class PanelLocationClickListener extends DebouncingOnClickListener {
    private final LiveTracking target;

    PanelLocationClickListener(LiveTracking_ViewBinding binding, LiveTracking target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClickPanelLocation();
    }
}
