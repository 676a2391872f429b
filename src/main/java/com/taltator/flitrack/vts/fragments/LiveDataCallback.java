/*
 * Retrofit callback for live tracking data. On any reply, even one with a null body, it empties
 * the dialog helper's message, passes the body on, and only then sets keepCameraPosition to false.
 * On failure it shows the server error toast and leaves keepCameraPosition unchanged.
 */
package com.taltator.flitrack.vts.fragments;

import app.network.api.data.model.ApiResponse;

import com.taltator.radar.vts.R;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/** Hands the getLiveTrackingData reply to LiveTracking.handleLiveTrackingResponse. */
class LiveDataCallback implements Callback<ApiResponse> {

    final LiveTracking tracking;

    LiveDataCallback(LiveTracking tracking) {
        this.tracking = tracking;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        tracking.getDialogHelper().setMessage("");
        tracking.handleLiveTrackingResponse(response.body());
        tracking.keepCameraPosition = false;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
    }
}
