/*
 * Turns the theme list returned for the selected reseller into spinner items and replaces the
 * add-device form's theme choices with them. Errors only show a toast, and the earlier theme list
 * is left as it was.
 */
package com.taltator.flitrack.vts.main;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonObject;

import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem;
import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Answer of the themes of the chosen reseller.
 */
class ThemeCallback implements Callback<ApiResponse> {
    final AddDeviceActivity activity;

    ThemeCallback(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        ApiResponse body = response.body();
        // A null body or a status other than SUCCESS returns here, before the adapter is touched.
        if (body == null || !"SUCCESS".equals(body.status)) {
            activity.showToast(body != null ? body.message : activity.getString(R.string.oops_something_wrong_server));
            return;
        }
        ArrayList<AddDeviceSpinnerItem> themes = new ArrayList<>();
        for (JsonObject row : body.data) {
            // Every row must carry THEMEID as an integer and THEMENAME as a string, which are
            // paired into one item in that order.
            themes.add(new AddDeviceSpinnerItem(row.get("THEMEID").getAsInt(), row.get("THEMENAME").getAsString()));
        }
        // Clearing before adding makes a second reply replace the first instead of appending to
        // it.
        activity.themeAdapter.clearItems();
        activity.themeAdapter.addItems(themes);
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        activity.showToast(activity.getString(R.string.oops_something_wrong_server));
    }
}
