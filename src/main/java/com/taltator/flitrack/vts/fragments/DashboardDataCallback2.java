package com.taltator.flitrack.vts.fragments;

import android.util.Log;
import android.view.View;

import app.network.api.data.model.ApiResponse;

import b.e.c.z;

import com.taltator.radar.vts.R;

import g.E;
import g.b_2;
import g.d_2;

/**
 * Fills the counts of the given dashboard from the first row of a successful response, then shows
 * them.
 */
class DashboardDataCallback2 implements d_2<ApiResponse> {

     final AmbicaDashboard dashboard;

      DashboardDataCallback2(AmbicaDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void a(b_2<ApiResponse> call, E<ApiResponse> response) {
        dashboard.getDialogHelper().setMessage("");
        // firstLoad is cleared on any response before the body is checked, including error
        // statuses and an empty body.
        dashboard.firstLoad = false;
        dashboard.progressBar.setVisibility(View.INVISIBLE);
        Log.e("getDashboardData", "" + response.a());
        try {

            if (response.a() != null) {
                if (response.a().status.equals("SUCCESS")) {

                    // With an empty data list the previous counts are kept and shown again.
                    if (response.a().data.size() > 0) {

                        z response1 = response.a().data.get(0);
                        dashboard.runningCount = response1.a("RUNNING").g();
                        dashboard.stopCount = response1.a("STOP").g();
                        dashboard.inactiveCount = response1.a("INACTIVE").g();
                        dashboard.idleCount = response1.a("IDLE").g();
                        dashboard.noDataCount = response1.a("NODATA").g();
                        dashboard.totalCount = response1.a("TOTAL").g();
                        dashboard.alertCount = response1.a("ALERTS").g();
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
     * On failure only a toast is shown; firstLoad and the progress bar are left as they were.
     */
    @Override
    public void a(b_2<ApiResponse> call, Throwable t) {
        Log.e("getDashboardData", "" + t.getMessage());
        dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
    }
}
