package com.taltator.flitrack.vts.fragments;

import com.google.android.gms.maps.GoogleMap;

/**
 * Ends WeaponTracking's first camera move: once the camera has been fitted to all vehicles (or the
 * move was cancelled), later replies follow the chosen vehicle instead of refitting.
 */
class TrackingBoundsCallback implements GoogleMap.CancelableCallback {
    private final VehicleTrackingCallback callback;

    TrackingBoundsCallback(VehicleTrackingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        callback.tracking.boundsFitted = true;
    }

    @Override
    public void onCancel() {
        callback.tracking.boundsFitted = true;
    }
}
