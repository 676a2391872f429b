/*
 * Fills the add-device form's reseller, device model and vehicle model lists from one reply, whose
 * first data row holds all three arrays. A failed or refused call hides the progress dialog and
 * shows a toast instead.
 */
package com.taltator.flitrack.vts.main;

import android.view.View;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonObject;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the form data request: fills the resellers, device models and vehicle models. The
 * reseller row is shown only when the user has resellers to choose from.
 */
class DeviceFormDataCallback implements Callback<ApiResponse> {
    final AddDeviceActivity activity;

    DeviceFormDataCallback(AddDeviceActivity activity) {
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
        // All three lists come from this first row only, and each array is passed to its loader as
        // JSON text.
        JsonObject lists = body.data.get(0);
        activity.loadResellers(lists.get("RESELLERDATA").toString());
        activity.loadDeviceModels(lists.get("DEVICEMODELDATA").toString());
        activity.loadVehicleModels(lists.get("VEHICLEMODELDATA").toString());
        // Only the reseller and vehicle model spinners are reset to their default item; the device
        // model spinner is left as loaded.
        activity.selectDefaultItem(activity.spReseller);
        activity.selectDefaultItem(activity.spVehicleModel);
        // The reseller row follows the array size: a size of 0 gives GONE, and any size of 1 or
        // more gives VISIBLE.
        activity.panelReseller.setVisibility(lists.get("RESELLERDATA").getAsJsonArray().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        activity.showProgressDialog(false);
        activity.showToast(activity.getString(R.string.oops_something_wrong_server));
    }
}
