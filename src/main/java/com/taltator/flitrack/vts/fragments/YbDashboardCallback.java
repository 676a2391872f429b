/*
 * Handles the dashboard data reply for DashboardFragment4. Each reply blanks the dialog message
 * and clears initialLoad. A SUCCESS body's first object fills the fragment's seven count fields
 * under their matching keys, and then DashboardFragment4.showCounts is called. Every path,
 * including failure and exceptions, calls showProgress(false).
 */
package com.taltator.flitrack.vts.fragments;

import android.util.Log;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;

class YbDashboardCallback implements Callback<c_2> {
    final DashboardFragment4 dashboard;

    YbDashboardCallback(DashboardFragment4 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onResponse(Call<c_2> call, retrofit2.Response<c_2> response) {
        dashboard.getDialogHelper().setMessage("");
        dashboard.initialLoad = false;
        Log.e("getDashboardData", response.body() + "");
        try {
            c_2 body = response.body();

            if (body != null) {
                if (body.a.equals("SUCCESS")) {
                    // Called before the counts are read, so on a SUCCESS reply the progress
                    // indicator stops even if reading then throws; the catch calls it again.
                    dashboard.showProgress(false);
                    if (body.b.size() > 0) {
                        // An empty list leaves the earlier field values for showCounts. A missing
                        // key throws into the catch after the earlier keys were stored.
                        com.google.gson.JsonObject jsonObject = body.b.get(0);
                        dashboard.runningCount = jsonObject.get("RUNNING").getAsString();
                        dashboard.stopCount = jsonObject.get("STOP").getAsString();
                        dashboard.inactiveCount = jsonObject.get("INACTIVE").getAsString();
                        dashboard.idleCount = jsonObject.get("IDLE").getAsString();
                        dashboard.noDataCount = jsonObject.get("NODATA").getAsString();
                        dashboard.totalCount = jsonObject.get("TOTAL").getAsString();
                        dashboard.alertCount = jsonObject.get("ALERTS").getAsString();

                    }

                    DashboardFragment4.showCounts(dashboard);
                } else {
                    dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
                    dashboard.showProgress(false);

                }
            } else {
                dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));

                dashboard.showProgress(false);
            }
        } catch (Exception ex) {
            Log.e("dashboard", "msg", ex);
            // The exception is logged with its stack trace, and the user sees only "error".
            dashboard.showToast("error");
            dashboard.showProgress(false);

        }

    }

    @Override
    public void onFailure(Call<c_2> call, Throwable error) {
        Log.e("getDashboardData", error.getMessage() + "");
        dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
        dashboard.showProgress(false);
    }

}
