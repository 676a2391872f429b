/*
 * Handles the reply to the add-device save request. The progress dialog is hidden first on every
 * path, so it never stays on screen after an answer or a failure.
 */
package com.taltator.flitrack.vts.main;

import app.network.api.data.model.ApiResponse;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of saving the new device: on success the server's message is shown and the form closes.
 */
class SaveDeviceCallback implements Callback<ApiResponse> {
    final AddDeviceActivity activity;

    SaveDeviceCallback(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        activity.showProgressDialog(false);
        ApiResponse body = response.body();
        // A null body, as Retrofit gives for a non-2xx HTTP status, and a status other than
        // SUCCESS both count as failure; the form stays open so the user can correct it and send
        // again.
        if (body == null || !"SUCCESS".equals(body.status)) {
            activity.showToast(body != null ? body.message : activity.getString(R.string.oops_something_wrong_server));
            return;
        }
        activity.showToast(body.message);
        activity.finish();
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        activity.showProgressDialog(false);
        activity.showToast(activity.getString(R.string.oops_something_wrong_server));
    }
}
