package com.taltator.flitrack.vts.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The add-device button of the GPS device overview: opens the add-device screen.
 */
class AddDeviceClickListener extends DebouncingOnClickListener {
    final GpsDeviceOverview target;

    AddDeviceClickListener(GpsDeviceOverview_ViewBinding binding, GpsDeviceOverview target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onCLickAddDevice();
    }
}
