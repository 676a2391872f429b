/*
 * Retrofit callback that copies the vehicle status counters from a dashboard reply into the
 * AmbicaDashboard it was built with, then asks that dashboard to redraw them. Both outcomes clear
 * firstLoad and hide the progress bar. A reply with no body, or with a status other than SUCCESS,
 * shows the server error toast instead of redrawing.
 */
package com.taltator.flitrack.vts.fragments;

import android.util.Log;
import android.view.View;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonObject;

import com.taltator.radar.vts.R;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

class DashboardDataCallback2 implements Callback<ApiResponse> {

     /**
      * The dashboard whose count fields this callback writes and whose redraw it triggers.
      */
     final AmbicaDashboard dashboard;

      DashboardDataCallback2(AmbicaDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        dashboard.getDialogHelper().setMessage("");
        dashboard.firstLoad = false;
        dashboard.progressBar.setVisibility(View.INVISIBLE);
        Log.e("getDashboardData", "" + response.body());
        try {

            if (response.body() != null) {
                if (response.body().status.equals("SUCCESS")) {

                    // With an empty data list the counts keep their earlier values, but the redraw
                    // below still runs.
                    if (response.body().data.size() > 0) {

                        JsonObject response1 = response.body().data.get(0);
                        // Only the first row is read. Gson's get returns null for a missing key,
                        // so getAsString throws and the catch skips the redraw. Counts assigned
                        // before the missing key keep their new values.
                        dashboard.runningCount = response1.get("RUNNING").getAsString();
                        dashboard.stopCount = response1.get("STOP").getAsString();
                        dashboard.inactiveCount = response1.get("INACTIVE").getAsString();
                        dashboard.idleCount = response1.get("IDLE").getAsString();
                        dashboard.noDataCount = response1.get("NODATA").getAsString();
                        dashboard.totalCount = response1.get("TOTAL").getAsString();
                        dashboard.alertCount = response1.get("ALERTS").getAsString();
                    }

                    dashboard.setDashboardDataAfterResponse();
                } else {
                    dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
                }
            } else {
                dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As on a response, firstLoad is cleared and the progress bar hidden; then a toast is shown.
     */
    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        Log.e("getDashboardData", "" + t.getMessage());
        dashboard.firstLoad = false;
        dashboard.progressBar.setVisibility(View.INVISIBLE);
        dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
    }
}
