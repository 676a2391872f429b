/*
 * A Retrofit callback for the port-specification request of the add-device screen. It hides the
 * progress dialog on every outcome and shows a server-error toast for a failure or a non-SUCCESS
 * reply. On success it replaces the activity's portAllocationItems with one item per returned row,
 * whose port choices start with an id-0 "select" entry followed by the row's ports. It then hands
 * the same list to portAllocationAdapter.
 */
package com.taltator.flitrack.vts.main;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem;
import com.taltator.flitrack.vts.models.PortAllocationItem;
import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Answer of the port specification of the picked device model: rebuilds the port sheet's rows,
 * none of them selected yet.
 */
class AddDevicePortSpecCallback implements Callback<ApiResponse> {
    final AddDeviceActivity activity;

    AddDevicePortSpecCallback(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Hidden first so the dialog also closes on the error path.
        activity.showProgressDialog(false);
        ApiResponse body = response.body();
        // A null body, which Retrofit gives for a non-2xx reply, or any other status leaves the
        // current rows untouched.
        if (body == null || !"SUCCESS".equals(body.status)) {
            activity.showToast(activity.getString(R.string.oops_something_wrong_server));
            return;
        }
        // Cleared before refilling so that rows of a previously picked model do not remain.
        activity.portAllocationItems.clear();
        for (JsonObject row : body.data) {
            ArrayList<AddDeviceSpinnerItem> ports = new ArrayList<>();
            // Index 0 is the placeholder with id 0, so real ports start at index 1.
            ports.add(new AddDeviceSpinnerItem(0, activity.getString(R.string.select)));
            // A row without PORTALLOCATIONDATA, or with a non-array value there, throws inside
            // onResponse.
            for (JsonElement port : row.get("PORTALLOCATIONDATA").getAsJsonArray()) {
                ports.add(new AddDeviceSpinnerItem(port.getAsJsonObject().get("PORTALLOCATIONID").getAsInt(),
                        port.getAsJsonObject().get("PORTNAME").getAsString()));
            }
            activity.portAllocationItems.add(new PortAllocationItem(false, "", row.get("MODELPORTSPECIFICATIONID").getAsInt(),
                    row.get("PROPERTYNAME").getAsString(), row.get("PROPERTYCATEGORY").getAsString(), ports, ""));
        }
        // The adapter receives the activity's own list object, not a copy.
        activity.portAllocationAdapter.setItems(activity.portAllocationItems);
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        activity.showProgressDialog(false);
        activity.showToast(activity.getString(R.string.oops_something_wrong_server));
    }
}
