package com.taltator.flitrack.vts.fragments;

import android.util.Log;

import b.h.a.a.c.c_2;

import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the counts of a getDashboardData reply on EyeslineDashboard: each tile gets its bare count,
 * which its tap compares with "0", and the pie chart gets the shares of the total.
 */
class EyeslineDashboardCallback implements Callback<c_2> {
    final EyeslineDashboard dashboard;

    EyeslineDashboardCallback(EyeslineDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        dashboard.firstLoad = false;
        dashboard.showProgress(false);
        Log.e("getDashboardData", response.body() + "");
        try {
            c_2 body = response.body();
            if (body != null && body.a.equals("SUCCESS")) {
                if (body.b.size() > 0) {
                    JsonObject row = body.b.get(0);
                    int running = row.get("RUNNING").getAsInt();
                    int stop = row.get("STOP").getAsInt();
                    int idle = row.get("IDLE").getAsInt();
                    int inactive = row.get("INACTIVE").getAsInt();
                    int noData = row.get("NODATA").getAsInt();
                    dashboard.totalCount = row.get("TOTAL").getAsInt();
                    dashboard.tvRunning.setText(String.valueOf(running));
                    dashboard.tvStop.setText(String.valueOf(stop));
                    dashboard.tvIdle.setText(String.valueOf(idle));
                    dashboard.tvInactive.setText(String.valueOf(inactive));
                    dashboard.tvNoData.setText(String.valueOf(noData));
                    dashboard.tvAlert.setText(row.get("ALERTS").getAsString());

                    // Same order as the slice colours: running, stop, idle, inactive, no data.
                    ArrayList<PieEntry> entries = new ArrayList<>();
                    for (int count : new int[]{running, stop, idle, inactive, noData}) {
                        entries.add(new PieEntry(dashboard.percentOf(count, dashboard.totalCount), count));
                    }
                    dashboard.setPieChart(entries, dashboard.totalCount);
                }
            } else {
                dashboard.showServerError();
            }
        } catch (Exception e) {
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
