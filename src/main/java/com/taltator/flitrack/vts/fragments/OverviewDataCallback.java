/*
 * Handles the Retrofit dashboard response for DashboardFragment, copying six status counts as
 * strings from the first data object and then calling updateCounts. Any response first clears the
 * search text, marks the initial load done and hides progress. Network failures only hide progress
 * and show the server-error toast.
 */
package com.taltator.flitrack.vts.fragments;

import android.util.Log;

import com.google.gson.JsonObject;
import com.network.api.response.model.ApiResponse;
import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OverviewDataCallback implements Callback<ApiResponse> {

    final DashboardFragment overview;

    OverviewDataCallback(DashboardFragment overview) {
        this.overview = overview;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        overview.getDialogHelper().setSearchText("");
        // Set on every response, including error responses, but not in onFailure, so a failed
        // request leaves initialLoad unchanged.
        overview.initialLoad = false;
        Log.e("getDashboardData", "" + String.valueOf(response.body()));
        overview.showProgress(false);
        try {
            // Retrofit gives a null body for non-2xx responses, which falls through to the
            // server-error toast below.
            ApiResponse fleetListModel = response.body();
            if (fleetListModel != null) {
                if (fleetListModel.result.equals("SUCCESS")) {
                    if (fleetListModel.data.size() > 0) {
                        JsonObject jsonObject = fleetListModel.data.get(0);
                        overview.runningCount = jsonObject.get("RUNNING").getAsString();
                        overview.stopCount = jsonObject.get("STOP").getAsString();
                        overview.inactiveCount = jsonObject.get("INACTIVE").getAsString();
                        overview.idleCount = jsonObject.get("IDLE").getAsString();
                        overview.noDataCount = jsonObject.get("NODATA").getAsString();
                        // No TOTAL value is read here, unlike the AnsDashboard callback. A missing
                        // key throws into the catch and shows an "error" toast.
                        overview.alertCount = jsonObject.get("ALERTS").getAsString();
                    }
                    overview.updateCounts();
                } else {
                    overview.showProgress(false);
                    overview.showToast(overview.getHostActivity().getString(R.string.oops_something_wrong_server));
                }
            } else
                overview.showToast(overview.getHostActivity().getString(R.string.oops_something_wrong_server));
        } catch (Exception e) {
            overview.showProgress(false);
            Log.e("dashboard", "msg", e);
            overview.showToast("error");
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        overview.showProgress(false);
        Log.e("getDashboardData", "" + t.getMessage());
        overview.showToast(overview.getHostActivity().getString(R.string.oops_something_wrong_server));
    }
}
