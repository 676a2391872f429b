/*
 * Turns the vehicle-list reply into DailyTravelItem rows on the FuelOverviewFragment it was built
 * with, reaching straight into that fragment's progress bar, item list, adapter and no-data text.
 * A SUCCESS reply replaces the items and shows or hides the no-data text; any other reply or a
 * transport failure shows the server-error toast.
 */
package com.taltator.flitrack.vts.reports.fuel;

import android.view.View;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.models.DailyTravelItem;
import com.taltator.radar.vts.R;

import app.network.api.data.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the fuel graph's vehicle list: one DailyTravelItem per row, with the vehicle's speed unit.
 */
class VehicleListCallback implements Callback<ApiResponse> {
    final FuelOverviewFragment fragment;

    VehicleListCallback(FuelOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        try {
            // Hidden first, so the bar is gone even if reading the rows below throws.
            fragment.progressBar.setVisibility(View.INVISIBLE);
            ApiResponse data = response.body();
            if (data != null && "SUCCESS".equals(data.status)) {
                // onTextChanged filters only when items holds rows, so they are kept here too.
                fragment.items.clear();
                // Each row must carry VEHICLEID, VEHICLETYPE, VEHICLENO and SPEEDUNIT; an
                // exception while reading one is caught below, leaving the rows added so far in
                // items but never handed to the adapter.
                for (JsonObject row : data.data) {
                    DailyTravelItem item = new DailyTravelItem(row.get("VEHICLEID").getAsInt(),
                            row.get("VEHICLETYPE").getAsString(), row.get("VEHICLENO").getAsString());
                    item.setSpeedUnit(row.get("SPEEDUNIT").getAsString());
                    fragment.items.add(item);
                }
                // The adapter gets the fragment's own list, not a copy made here.
                fragment.adapter.setItems(fragment.items);
                if (fragment.items.isEmpty()) {
                    fragment.noDataText.setText(fragment.getHostActivity().getString(R.string.no_data));
                    fragment.noDataText.setVisibility(View.VISIBLE);
                } else {
                    fragment.noDataText.setVisibility(View.GONE);
                }
            } else {
                fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
    }
}
