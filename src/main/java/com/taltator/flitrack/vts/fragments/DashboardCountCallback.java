package com.taltator.flitrack.vts.fragments;

import android.util.Log;

import b.h.a.a.c.c_2;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Copies the first row of a getDashboardData reply into MarutiDashboard's counts and shows them.
 * It also ends the first load, which MarutiDashboard itself never does.
 */
class DashboardCountCallback implements Callback<c_2> {
    final MarutiDashboard dashboard;

    DashboardCountCallback(MarutiDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        dashboard.getDialogHelper().setMessage("");
        dashboard.firstLoad = false;
        dashboard.showProgress(false);
        Log.e("getDashboardData", response.body() + "");
        try {
            c_2 body = response.body();
            if (body != null && body.a.equals("SUCCESS")) {
                if (body.b.size() > 0) {
                    JsonObject row = body.b.get(0);
                    dashboard.totalCount = row.get("TOTAL").getAsString();
                    dashboard.runningCount = row.get("RUNNING").getAsString();
                    dashboard.stopCount = row.get("STOP").getAsString();
                    dashboard.idleCount = row.get("IDLE").getAsString();
                    dashboard.inactiveCount = row.get("INACTIVE").getAsString();
                    dashboard.noDataCount = row.get("NODATA").getAsString();
                    dashboard.alertCount = row.get("ALERTS").getAsString();
                }
                dashboard.showCounts();
            } else {
                dashboard.showServerError();
            }
        } catch (Exception e) {
            // showCounts throws for a total of "0": the shares can't be computed.
            Log.e("dashboard", "msg", e);
            dashboard.showToast("error");
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        dashboard.showProgress(false);
        Log.e("getDashboardData", t.getMessage() + "");
        dashboard.showServerError();
    }
}
