package com.taltator.flitrack.vts.fragments;

import android.util.Log;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import g.b_2;
import g.d_2;

/**
 * Copies the first row of a getDashboardData reply into DashboardFragment4's counts. Every path,
 * including the failure overload, ends with showProgress(false).
 */
class YbDashboardCallback implements d_2<c_2> {
    final DashboardFragment4 dashboard;

    YbDashboardCallback(DashboardFragment4 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void a(b_2<c_2> call, g.E<c_2> response) {
        dashboard.getDialogHelper().setMessage("");
        // Set before parsing, so it is cleared even when the body is null or unreadable.
        dashboard.initialLoad = false;
        Log.e("getDashboardData", response.a() + "");
        try {
            c_2 body = response.a();

            if (body != null) {
                if (body.a.equals("SUCCESS")) {
                    // Progress is hidden before parsing, and the catch hides it again if parsing
                    // throws.
                    dashboard.showProgress(false);
                    if (body.b.size() > 0) {
                        b.e.c.z jsonObject = body.b.get(0);
                        dashboard.runningCount = jsonObject.a("RUNNING").g();
                        dashboard.stopCount = jsonObject.a("STOP").g();
                        dashboard.inactiveCount = jsonObject.a("INACTIVE").g();
                        dashboard.idleCount = jsonObject.a("IDLE").g();
                        dashboard.noDataCount = jsonObject.a("NODATA").g();
                        dashboard.totalCount = jsonObject.a("TOTAL").g();
                        // ALERTS goes into the field named alertText.
                        dashboard.alertText = jsonObject.a("ALERTS").g();

                    }

                    // This runs even when the list is empty, redrawing the previous counts.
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
            dashboard.showToast("error");
            dashboard.showProgress(false);

        }

    }

    @Override
    public void a(b_2<c_2> call, Throwable error) {
        Log.e("getDashboardData", error.getMessage() + "");
        dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
        dashboard.showProgress(false);
    }

}
