package com.taltator.flitrack.vts.fragments;

import android.util.Log;
import android.view.View;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the counts of a getDashboardData reply on VehicleDashboardFragment's tiles as bare
 * numbers, which its taps compare with "" and "0", and ends the first load.
 */
class VehicleDashboardCallback implements Callback<ApiResponse> {
    final VehicleDashboardFragment dashboard;

    VehicleDashboardCallback(VehicleDashboardFragment dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        dashboard.showOpenOnly = false;
        dashboard.progressBar.setVisibility(View.INVISIBLE);
        Log.e("getDashboardData", response.body() + "");
        try {
            ApiResponse body = response.body();
            if (body != null && body.status.equals("SUCCESS")) {
                if (body.data.size() > 0) {
                    JsonObject row = body.data.get(0);
                    dashboard.totalCount = row.get("TOTAL").getAsString();
                    dashboard.runningCount = row.get("RUNNING").getAsString();
                    dashboard.stopCount = row.get("STOP").getAsString();
                    dashboard.inactiveCount = row.get("INACTIVE").getAsString();
                    dashboard.idleCount = row.get("IDLE").getAsString();
                    dashboard.noDataCount = row.get("NODATA").getAsString();
                }
                dashboard.totalView.setText(dashboard.totalCount);
                dashboard.runningView.setText(dashboard.runningCount);
                dashboard.stopView.setText(dashboard.stopCount);
                dashboard.inactiveView.setText(dashboard.inactiveCount);
                dashboard.idleView.setText(dashboard.idleCount);
                dashboard.noDataView.setText(dashboard.noDataCount);
            } else {
                dashboard.showServerError();
            }
        } catch (Exception e) {
            Log.e("dashboard", "msg", e);
            dashboard.showToast("error");
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        dashboard.progressBar.setVisibility(View.INVISIBLE);
        Log.e("getDashboardData", t.getMessage() + "");
        dashboard.showServerError();
    }
}
