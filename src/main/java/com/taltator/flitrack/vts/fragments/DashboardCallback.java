package com.taltator.flitrack.vts.fragments;

import android.util.Log;

import b.a.a.a.a_2;
import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import g.b_2;
import g.d_2;

import com.taltator.flitrack.vts.widgets.BaseFragment;

/**
 * Handles the dashboard response for DashboardFragment. It copies the status counts from the first
 * result row and redraws the pie chart.
 */
class DashboardCallback implements d_2<c_2> {
    final DashboardFragment fragment;

    DashboardCallback(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2<c_2> call, g.E<c_2> response) {
        // Cleared at the start of every response, before the body is read, so a parse failure does
        // not leave the load pending.
        fragment.loadPending = false;
        fragment.getDialogHelper().setSelectedValue("");
        fragment.circleImageView.clearAnimation();
        Log.e("getDashboardData", "" + String.valueOf(response.a()));
        try {
            c_2 body = response.a();
            if (body != null) {
                if (body.a.equals("SUCCESS")) {

                    // When the result list is empty, the previous counts are kept but the chart is
                    // still redrawn.
                    if (body.b.size() > 0) {
                        b.e.c.z asJsonObject = body.b.get(0);
                        // Only the first row is read. Any further rows are ignored.
                        fragment.runningCount = asJsonObject.a("RUNNING").g();
                        fragment.stopCount = asJsonObject.a("STOP").g();
                        fragment.inactiveCount = asJsonObject.a("INACTIVE").g();
                        fragment.idleCount = asJsonObject.a("IDLE").g();
                        fragment.noDataCount = asJsonObject.a("NODATA").g();
                        fragment.totalCount = asJsonObject.a("TOTAL").g();
                        fragment.alertCountText = asJsonObject.a("ALERTS").g();

                    }
                    fragment.drawPieChart();

                } else {
                    BaseFragment baseFragment=fragment;
                    baseFragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));

                }
            } else {
                BaseFragment baseFragment=fragment;
                baseFragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception e) {
            // Any exception while reading the body is logged and reported only as a short generic
            // toast.
            Log.e("dashboard", "msg", e);
            BaseFragment baseFragment=fragment;
            baseFragment.showToast("error");
        }
    }

    @Override
    public void a(b_2<c_2> call, Throwable t) {
        // The animation is cleared on failure, just as on a response.
        fragment.circleImageView.clearAnimation();
        Log.e("getDashboardData", "" + t.getMessage());
        a_2.a(fragment, R.string.oops_something_wrong_server);
    }
}
