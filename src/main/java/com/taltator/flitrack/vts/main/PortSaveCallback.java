/*
 * Handles the server reply after the device edit screen posts its port settings, and hides the
 * progress indicator first on every path. Only a body whose status is SUCCESS closes the screen.
 * Any other body shows its own message, and a missing body or a network failure shows the generic
 * server error, while the screen stays open so the user can retry.
 */
package com.taltator.flitrack.vts.main;

import app.network.api.data.model.ApiResponse;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of saving a device's ports: on success the message is shown and the edit screen closes.
 */
class PortSaveCallback implements Callback<ApiResponse> {
    final EditGpsDevice activity;

    PortSaveCallback(EditGpsDevice activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        activity.showProgress(false);
        ApiResponse body = response.body();
        if (body != null && "SUCCESS".equals(body.status)) {
            activity.showToast(activity.getString(R.string.port_saved));
            activity.finish();
        } else {
            activity.showToast(body != null ? body.message : activity.getString(R.string.oops_something_wrong_server));
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        activity.showProgress(false);
        activity.showToast(activity.getString(R.string.oops_something_wrong_server));
    }
}
