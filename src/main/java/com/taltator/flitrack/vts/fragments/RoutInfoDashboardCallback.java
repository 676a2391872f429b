/*
 * Fills the RoutInfoDashboard's status counters and pie chart from the reply to a dashboard
 * request. The counters are zeroed first. When a equals "SUCCESS", they are filled from the first
 * JsonObject of the body's b list. Four pie slices are then built with TOTAL as the denominator
 * and passed to setPieChartData, after which viewDashboard is called. A failed call hides
 * progress, logs the message and passes the screen to a_2.a.
 */
package com.taltator.flitrack.vts.fragments;

import android.util.Log;

import b.a.a.a.a_2;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;
import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

class RoutInfoDashboardCallback implements Callback<c_2> {
    final RoutInfoDashboard routInfoDashboard;

    RoutInfoDashboardCallback(RoutInfoDashboard routInfoDashboard) {
        this.routInfoDashboard = routInfoDashboard;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        routInfoDashboard.getDialogHelper().setSearchQuery("");
        routInfoDashboard.initialLoad = false;
        routInfoDashboard.showProgress(false);
        // Zeroing first means a null body, a non-SUCCESS reply or an empty b list leaves every
        // counter at 0, not at the previous load's values.
        routInfoDashboard.running = 0;
        routInfoDashboard.stop = 0;
        routInfoDashboard.noDataCount = 0;
        routInfoDashboard.idle = 0;
        routInfoDashboard.inactiveCount = 0;
        routInfoDashboard.otherCount = 0;
        routInfoDashboard.alertCount = 0;
        try {
            c_2 k = response.body();
            if (k != null) {
                if (k.a.equals("SUCCESS")) {
                    if (k.b.size() > 0) {
                        // Only the first row is read; any further rows are ignored.
                        JsonObject jobj = k.b.get(0);
                        routInfoDashboard.running = jobj.get("RUNNING").getAsInt();
                        routInfoDashboard.stop = jobj.get("STOP").getAsInt();
                        routInfoDashboard.idle = jobj.get("IDLE").getAsInt();
                        routInfoDashboard.inactiveCount = jobj.get("INACTIVE").getAsInt();
                        routInfoDashboard.noDataCount = jobj.get("NODATA").getAsInt();
                        // otherCount holds TOTAL, not a remainder; it is the denominator for every
                        // slice and becomes total below, while ALERTS is stored but not charted.
                        routInfoDashboard.otherCount = jobj.get("TOTAL").getAsInt();
                        routInfoDashboard.alertCount = jobj.get("ALERTS").getAsInt();
                    }

                    routInfoDashboard.total = routInfoDashboard.otherCount;


                    List<PieEntry> arcDataList = new ArrayList<>();

                    arcDataList.add(new PieEntry(routInfoDashboard.getPercentage(routInfoDashboard.running,routInfoDashboard.otherCount), routInfoDashboard.getString(R.string.running),
                            routInfoDashboard.running));
                    arcDataList.add(new PieEntry(routInfoDashboard.getPercentage(routInfoDashboard.stop,routInfoDashboard.otherCount), routInfoDashboard.getString(R.string.stop),
                            routInfoDashboard.stop));
                    arcDataList.add(new PieEntry(routInfoDashboard.getPercentage(routInfoDashboard.idle,routInfoDashboard.otherCount), routInfoDashboard.getString(R.string.idle),
                            routInfoDashboard.idle));
                    // NODATA and INACTIVE share one slice: with 3 no-data and 2 inactive vehicles
                    // the slice value is 5, and its percentage is computed from 5 and TOTAL.
                    arcDataList.add(new PieEntry(routInfoDashboard.getPercentage(routInfoDashboard.noDataCount + routInfoDashboard.inactiveCount,routInfoDashboard.otherCount), routInfoDashboard.getString(R.string.no_data),
                            (routInfoDashboard.noDataCount + routInfoDashboard.inactiveCount)));

                    // A copy of the slice list is passed, together with TOTAL.
                    routInfoDashboard.setPieChartData(new ArrayList<>(arcDataList), routInfoDashboard.otherCount);

                }

            } else {
                routInfoDashboard.showToast(routInfoDashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
            }


            // viewDashboard also runs for a null body or a non-SUCCESS reply, so the zeroed
            // counters are shown; it is skipped only when an exception is caught.
            routInfoDashboard.viewDashboard();
        } catch (Exception e) {
            Log.e("dashboard", "msg", e);
            routInfoDashboard.showToast("error");
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {

        routInfoDashboard.showProgress(false);
        Log.e("getDashboardData", t.getMessage() + "");
        a_2.a(routInfoDashboard, R.string.oops_something_wrong_server);

    }
}
