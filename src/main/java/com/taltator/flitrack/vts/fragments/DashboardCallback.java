/*
 * Receives the dashboard reply from a Retrofit call and writes directly into DashboardFragment2's
 * package-visible fields, so the fragment and this callback share loadPending and the seven count
 * strings. Every reply, whatever its content, first clears the loading flag, the dialog helper's
 * selected value and the spinner animation before the body is inspected. A transport failure only
 * stops the animation and passes the fragment and the server-error string id to a_2.a.
 */
package com.taltator.flitrack.vts.fragments;

import android.util.Log;

import b.a.a.a.a_2;
import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;

import com.taltator.flitrack.vts.widgets.BaseFragment;

/**
 * Handles the dashboard response for DashboardFragment2. It copies the status counts from the first
 * result row and redraws the counts.
 */
class DashboardCallback implements Callback<c_2> {
    final DashboardFragment2 fragment;

    DashboardCallback(DashboardFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<c_2> call, retrofit2.Response<c_2> response) {
        // Cleared before any parsing, so it is reset even for null bodies, non-success statuses
        // and replies that throw below.
        fragment.loadPending = false;
        fragment.getDialogHelper().setSelectedValue("");
        fragment.circleImageView.clearAnimation();
        Log.e("getDashboardData", "" + String.valueOf(response.body()));
        try {
            c_2 body = response.body();
            if (body != null) {
                // Only the exact string "SUCCESS" takes this branch; a null status field throws
                // and ends in the catch block, which shows "error".
                if (body.a.equals("SUCCESS")) {

                    // When the result list is empty, the previous counts are kept and are
                    // still redrawn.
                    if (body.b.size() > 0) {
                        // Only the first row is read. Gson's get returns null for a missing key,
                        // so getAsString then throws. Fields assigned before that key keep their
                        // new values, showDashboardCounts is skipped, and the catch shows "error".
                        com.google.gson.JsonObject asJsonObject = body.b.get(0);
                        fragment.runningCount = asJsonObject.get("RUNNING").getAsString();
                        fragment.stopCount = asJsonObject.get("STOP").getAsString();
                        fragment.inactiveCount = asJsonObject.get("INACTIVE").getAsString();
                        fragment.idleCount = asJsonObject.get("IDLE").getAsString();
                        fragment.noDataCount = asJsonObject.get("NODATA").getAsString();
                        fragment.totalCount = asJsonObject.get("TOTAL").getAsString();
                        fragment.alertCountText = asJsonObject.get("ALERTS").getAsString();

                    }
                    fragment.showDashboardCounts();

                } else {
                    BaseFragment baseFragment=fragment;
                    baseFragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));

                }
            } else {
                BaseFragment baseFragment=fragment;
                baseFragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception e) {
            // Catches parsing and lookup failures from the success branch, so a malformed row
            // never reaches showDashboardCounts.
            Log.e("dashboard", "msg", e);
            BaseFragment baseFragment=fragment;
            baseFragment.showToast("error");
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        fragment.circleImageView.clearAnimation();
        Log.e("getDashboardData", "" + t.getMessage());
        a_2.a(fragment, R.string.oops_something_wrong_server);
    }
}
