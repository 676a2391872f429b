/*
 * Receives the dashboard reply for DashboardFragment3 and copies the seven counts from the first
 * object of a SUCCESS body into the fragment's fields under their matching keys. It then calls
 * showCounts to reveal and format the labels. Other statuses, a null body, a read error or a
 * failed call end in a toast.
 */
package com.taltator.flitrack.vts.fragments;

import android.util.Log;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;

class DashboardFragmentCallback implements Callback<c_2> {
    final DashboardFragment3 fragment;

    DashboardFragmentCallback(DashboardFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<c_2> call, retrofit2.Response<c_2> response) {
        // This is cleared first, so every later load from onResume() sends null reset, id and overview,
        // even if this reply fails to parse.
        fragment.needsLoad = false;
        fragment.getDialogHelper().setMessage("");
        Log.e("getDashboardData", response.body() + "");
        try {
            c_2 body = response.body();

            if (body != null) {
                if (body.a.equals("SUCCESS")) {

                    if (body.b.size() > 0) {
                        // With an empty list the fields keep their earlier values and showCounts
                        // shows those. A missing key throws a NullPointerException that lands in
                        // the catch, after the earlier keys were already stored.
                        com.google.gson.JsonObject jsonObject = body.b.get(0);
                        fragment.runningCount = jsonObject.get("RUNNING").getAsString();
                        fragment.stopCount = jsonObject.get("STOP").getAsString();
                        fragment.inactiveCount = jsonObject.get("INACTIVE").getAsString();
                        fragment.idleCount = jsonObject.get("IDLE").getAsString();
                        fragment.noDataCount = jsonObject.get("NODATA").getAsString();
                        fragment.totalCount = jsonObject.get("TOTAL").getAsString();
                        fragment.alertCount = jsonObject.get("ALERTS").getAsString();

                    }

                    DashboardFragment3.showCounts(fragment);
                } else {
                    fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
                }
            } else {
                fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception ex) {
            Log.e("dashboard", "msg", ex);
            // The labels may still be hidden here, because showCounts may not have run.
            fragment.showToast("error");

        }

    }

    @Override
    public void onFailure(Call<c_2> call, Throwable error) {
        // needsLoad stays true and the labels stay hidden, so the next resume retries with the
        // "Open" arguments.
        Log.e("getDashboardData", error.getMessage() + "");
        fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));

    }

}
