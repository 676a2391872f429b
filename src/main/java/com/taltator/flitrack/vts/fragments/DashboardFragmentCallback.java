package com.taltator.flitrack.vts.fragments;

import android.util.Log;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import g.b_2;
import g.d_2;

/**
 * Copies the first row of a getDashboardData reply into DashboardFragment3's counts and redraws
 * them.
 */
class DashboardFragmentCallback implements d_2<c_2> {
    final DashboardFragment3 fragment;

    DashboardFragmentCallback(DashboardFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2<c_2> call, g.E<c_2> response) {
        // This is cleared first, so every later load from V() sends null reset, id and overview,
        // even if this reply fails to parse.
        fragment.needsLoad = false;
        fragment.getDialogHelper().setMessage("");
        Log.e("getDashboardData", response.a() + "");
        try {
            c_2 body = response.a();

            if (body != null) {
                if (body.a.equals("SUCCESS")) {

                    if (body.b.size() > 0) {
                        b.e.c.z jsonObject = body.b.get(0);
                        fragment.runningCount = jsonObject.a("RUNNING").g();
                        fragment.stopCount = jsonObject.a("STOP").g();
                        fragment.inactiveCount = jsonObject.a("INACTIVE").g();
                        fragment.idleCount = jsonObject.a("IDLE").g();
                        fragment.noDataCount = jsonObject.a("NODATA").g();
                        fragment.totalCount = jsonObject.a("TOTAL").g();
                        fragment.alertCount = jsonObject.a("ALERTS").g();

                    }

                    // This runs even when the list is empty, which makes the labels visible again
                    // with their previous counts.
                    DashboardFragment3.showCounts(fragment);
                } else {
                    fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
                }
            } else {
                fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception ex) {
            // Any parse failure ends here with the plain "error" toast, including a non-numeric
            // TOTAL in showCounts.
            Log.e("dashboard", "msg", ex);
            fragment.showToast("error");

        }

    }

    @Override
    public void a(b_2<c_2> call, Throwable error) {
        Log.e("getDashboardData", error.getMessage() + "");
        fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));

    }

}
