package com.taltator.flitrack.vts.fragments;

import android.util.Log;

import b.a.a.a.a_2;
import b.d.a.a.c.n;
import b.e.c.z;
import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import g.E;
import g.b_2;
import g.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the dashboard counts for the route info screen and builds the data for the arc chart.
 */
class RoutInfoDashboardCallback implements d_2<c_2> {
    final RoutInfoDashboard routInfoDashboard;

    RoutInfoDashboardCallback(RoutInfoDashboard routInfoDashboard) {
        this.routInfoDashboard = routInfoDashboard;
    }

    @Override
    public void a(b_2<c_2> call, E<c_2> response) {
        routInfoDashboard.getDialogHelper().setSearchQuery("");
        routInfoDashboard.initialLoad = false;
        routInfoDashboard.showProgress(false);
        // The counts are reset to 0 before parsing. A null, failed or empty reply therefore shows
        // zeros, not the previous values.
        routInfoDashboard.running = 0;
        routInfoDashboard.stop = 0;
        routInfoDashboard.noDataCount = 0;
        routInfoDashboard.idle = 0;
        routInfoDashboard.inactiveCount = 0;
        routInfoDashboard.otherCount = 0;
        routInfoDashboard.alertCount = 0;
        try {
            c_2 k = response.a();
            if (k != null) {
                if (k.a.equals("SUCCESS")) {
                    if (k.b.size() > 0) {
                        // Only the first row is read; any further rows are ignored.
                        z jobj = k.b.get(0);
                        routInfoDashboard.running = jobj.a("RUNNING").c();
                        routInfoDashboard.stop = jobj.a("STOP").c();
                        routInfoDashboard.idle = jobj.a("IDLE").c();
                        routInfoDashboard.noDataCount = jobj.a("INACTIVE").c();
                        routInfoDashboard.inactiveCount = jobj.a("NODATA").c();
                        routInfoDashboard.otherCount = jobj.a("TOTAL").c();
                        routInfoDashboard.alertCount = jobj.a("ALERTS").c();
                    }

                    // total always takes the server's TOTAL value, and every slice below is sized
                    // against that same value.
                    routInfoDashboard.total = routInfoDashboard.otherCount;


                    List<n> arcDataList = new ArrayList<>();

                    arcDataList.add(new n(routInfoDashboard.getPercentage(routInfoDashboard.running,routInfoDashboard.otherCount), routInfoDashboard.a(R.string.running),
                            routInfoDashboard.running));
                    arcDataList.add(new n(routInfoDashboard.getPercentage(routInfoDashboard.stop,routInfoDashboard.otherCount), routInfoDashboard.a(R.string.stop),
                            routInfoDashboard.stop));
                    arcDataList.add(new n(routInfoDashboard.getPercentage(routInfoDashboard.idle,routInfoDashboard.otherCount), routInfoDashboard.a(R.string.idle),
                            routInfoDashboard.idle));
                    // The two counts share one "no data" slice, so the chart shows their sum. For
                    // example, 2 and 3 give a slice of 5.
                    arcDataList.add(new n(routInfoDashboard.getPercentage(routInfoDashboard.noDataCount + routInfoDashboard.inactiveCount,routInfoDashboard.otherCount), routInfoDashboard.a(R.string.no_data),
                            (routInfoDashboard.noDataCount + routInfoDashboard.inactiveCount)));

                    routInfoDashboard.totalCount(arcDataList,routInfoDashboard.otherCount);

                }

            } else {
                routInfoDashboard.showToast(routInfoDashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
            }


            // viewDashboard also runs for null and non-success replies, and then shows the reset
            // zeros.
            routInfoDashboard.viewDashboard();
        } catch (Exception e) {
            Log.e("dashboard", "msg", e);
            routInfoDashboard.showToast("error");
        }
    }

    @Override
    public void a(b_2<c_2> call, Throwable t) {

        routInfoDashboard.showProgress(false);
        Log.e("getDashboardData", t.getMessage() + "");
        a_2.a(routInfoDashboard, R.string.oops_something_wrong_server);

    }
}
