/*
 * Handles the reply to an AditiDashboard data request. Every reply clears firstLoad, blanks the
 * dialog message and hides the progress bar. The seven counts from the first object of a SUCCESS
 * body then go into the dashboard's fields and text views. A non-SUCCESS status or a null body
 * shows the server-error toast, and any exception while reading is only printed.
 */
package com.taltator.flitrack.vts.fragments;

import android.util.Log;
import android.view.View;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;

class AditiDashboardCallback implements Callback<c_2> {
    final AditiDashboard dashboard;

    AditiDashboardCallback(AditiDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onResponse(Call<c_2> call, retrofit2.Response<c_2> response) {
        // Cleared before the body is checked, so the flag drops even when the reply cannot be
        // used.
        dashboard.firstLoad = false;
        dashboard.getDialogHelper().setMessage("");
        dashboard.progressBar.setVisibility(View.INVISIBLE);
        Log.e("getDashboardData", response.body() + "");
        try {
            c_2 body = response.body();

            if (body != null) {
                if (body.a.equals("SUCCESS")) {

                    if (body.b.size() > 0) {
                        // Each field here holds a different key from the one its name suggests;
                        // for example, totalCount gets RUNNING. A missing key makes get return
                        // null, and the NullPointerException lands in the catch below with the
                        // views unchanged.
                        com.google.gson.JsonObject jsonObject = body.b.get(0);
                        dashboard.totalCount = jsonObject.get("RUNNING").getAsString();
                        dashboard.runningCount = jsonObject.get("STOP").getAsString();
                        dashboard.stopCount = jsonObject.get("INACTIVE").getAsString();
                        dashboard.inactiveCount = jsonObject.get("IDLE").getAsString();
                        dashboard.idleCount = jsonObject.get("NODATA").getAsString();
                        dashboard.noDataCount = jsonObject.get("TOTAL").getAsString();
                        dashboard.alertCount = jsonObject.get("ALERTS").getAsString();

                    }

                    // These pairings undo the shift above, so each view shows its own key:
                    // totalView gets TOTAL through noDataCount, runningView gets RUNNING through
                    // totalCount, and so on. With an empty list the views get whatever the fields
                    // held before.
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
    public void onFailure(Call<c_2> call, Throwable error) {
        // Unlike onResponse, this leaves the dialog message as it was.
        Log.e("getDashboardData", error.getMessage() + "");
        dashboard.firstLoad = false;
        dashboard.progressBar.setVisibility(View.INVISIBLE);
        dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));

    }
}
