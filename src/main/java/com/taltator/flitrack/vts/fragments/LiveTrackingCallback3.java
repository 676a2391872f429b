package com.taltator.flitrack.vts.fragments;

import app.network.api.data.model.ApiResponse;

import com.taltator.radar.vts.R;

import g.E;
import g.b_2;
import g.d_2;

class LiveTrackingCallback3 implements d_2<ApiResponse> {

    final LiveTracking tracking;

    LiveTrackingCallback3(LiveTracking tracking) {
        this.tracking = tracking;
    }

    @Override
    public void a(b_2<ApiResponse> call, E<ApiResponse> response) {
        tracking.getDialogHelper().setMessage("");
        tracking.handleLiveTrackingResponse(response.a());
        // This flag is cleared only after the response is handled, so it still applies during
        // handleLiveTrackingResponse. A null body is passed on unchanged.
        tracking.keepCameraPosition = false;
    }

    @Override
    public void a(b_2<ApiResponse> call, Throwable t) {
        tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
    }
}
