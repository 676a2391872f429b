/*
 * Replaces the add-device form's device models with those in the reply to the per-reseller
 * request. A failed or refused call hides the progress dialog and shows a toast, with the server's
 * message when the reply has a body.
 */
package com.taltator.flitrack.vts.main;

import app.network.api.data.model.ApiResponse;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the device models of the chosen reseller.
 */
class DeviceModelListCallback implements Callback<ApiResponse> {
    final AddDeviceActivity activity;

    DeviceModelListCallback(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        activity.showProgressDialog(false);
        ApiResponse body = response.body();
        if (body == null || !"SUCCESS".equals(body.status)) {
            activity.showToast(body != null ? body.message : activity.getString(R.string.oops_something_wrong_server));
            return;
        }
        // Unlike the company and form-data replies, no spinner is reset to its default item after
        // loading.
        activity.loadDeviceModels(body.data.toString());
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        activity.showProgressDialog(false);
        activity.showToast(activity.getString(R.string.oops_something_wrong_server));
    }
}
