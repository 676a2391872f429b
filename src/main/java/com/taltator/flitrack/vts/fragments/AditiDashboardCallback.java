package com.taltator.flitrack.vts.fragments;

import android.util.Log;
import android.view.View;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import g.b_2;
import g.d_2;

/**
 * Shows the counts from a getDashboardData reply on AditiDashboard's views.
 */
class AditiDashboardCallback implements d_2<c_2> {
    final AditiDashboard dashboard;

    AditiDashboardCallback(AditiDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void a(b_2<c_2> call, g.E<c_2> response) {
        // These are reset before parsing, so they apply even when the body is null or unreadable.
        dashboard.firstLoad = false;
        dashboard.getDialogHelper().setMessage("");
        dashboard.progressBar.setVisibility(View.INVISIBLE);
        Log.e("getDashboardData", response.a() + "");
        try {
            c_2 body = response.a();

            if (body != null) {
                if (body.a.equals("SUCCESS")) {

                    if (body.b.size() > 0) {
                        b.e.c.z jsonObject = body.b.get(0);
                        // Field names do not match the keys they hold: totalCount holds RUNNING,
                        // noDataCount holds TOTAL, and so on. Go by the key when changing a field.
                        dashboard.totalCount = jsonObject.a("RUNNING").g();
                        dashboard.runningCount = jsonObject.a("STOP").g();
                        dashboard.stopCount = jsonObject.a("INACTIVE").g();
                        dashboard.inactiveCount = jsonObject.a("IDLE").g();
                        dashboard.idleCount = jsonObject.a("NODATA").g();
                        dashboard.noDataCount = jsonObject.a("TOTAL").g();
                        dashboard.alertCount = jsonObject.a("ALERTS").g();

                    }

                    // Each view still shows its own key: totalView TOTAL, runningView RUNNING,
                    // stopView STOP, idleView IDLE, inactiveView INACTIVE, noDataView NODATA.
                    // Reordering either block alone breaks this.
                    dashboard.totalView.setText(dashboard.noDataCount);
                    dashboard.runningView.setText(dashboard.totalCount);
                    dashboard.stopView.setText(dashboard.runningCount);
                    dashboard.idleView.setText(dashboard.inactiveCount);
                    dashboard.inactiveView.setText(dashboard.stopCount);
                    dashboard.noDataView.setText(dashboard.idleCount);
                    dashboard.alertView.setText(dashboard.alertCount);

                } else {
                    dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
                }
            } else {
                dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    @Override
    public void a(b_2<c_2> call, Throwable error) {
        Log.e("getDashboardData", error.getMessage() + "");
        dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));

    }
}
