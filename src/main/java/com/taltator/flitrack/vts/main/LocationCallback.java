/*
 * Rebuilds the branch spinner of the add-device form from the location list in the reply. A failed
 * or refused call only shows a toast and leaves the spinner as it was.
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
 * Answer of the locations (branches) of the chosen company: "select", "add new" and the
 * locations.
 */
class LocationCallback implements Callback<ApiResponse> {
    final AddDeviceActivity activity;

    LocationCallback(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        ApiResponse body = response.body();
        if (body == null || !"SUCCESS".equals(body.status)) {
            activity.showToast(body != null ? body.message : activity.getString(R.string.oops_something_wrong_server));
            return;
        }
        // The list always starts with two fixed rows, "select" and "add new", both with id 0, so
        // server rows begin at position 2. For example, a reply with three locations gives five
        // items.
        ArrayList<AddDeviceSpinnerItem> items = new ArrayList<>();
        items.add(new AddDeviceSpinnerItem(0, activity.getString(R.string.select)));
        items.add(new AddDeviceSpinnerItem(0, activity.getString(R.string.add_new)));
        for (JsonObject row : body.data) {
            // Each row needs LOCATIONID and LOCATION, which become the item's id and name.
            items.add(new AddDeviceSpinnerItem(row.get("LOCATIONID").getAsInt(), row.get("LOCATION").getAsString()));
        }
        // Clearing first means a reply replaces, rather than appends to, the branches of a
        // previously chosen company.
        activity.branchAdapter.clearItems();
        activity.branchAdapter.addItems(items);
        activity.selectDefaultItem(activity.spBranch);
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        activity.showToast(activity.getString(R.string.oops_something_wrong_server));
    }
}
