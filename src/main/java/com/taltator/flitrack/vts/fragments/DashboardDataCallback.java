/*
 * Receives the dashboard response for AnsDashboard as an RxJava observer. It stores the
 * subscription's Disposable on the fragment, copies the status counts from the first data object
 * into integer fields, and then asks the fragment to update its counts. onNext and onError both
 * hide the fragment's progress bar. A non-SUCCESS result, a null response or an error signal shows
 * the server-error toast.
 */
package com.taltator.flitrack.vts.fragments;

import android.util.Log;
import android.view.View;

import com.google.gson.JsonObject;
import com.network.api.response.model.ApiResponse;
import com.taltator.radar.vts.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class DashboardDataCallback implements Observer<ApiResponse> {

    final AnsDashboard dashboard;

    DashboardDataCallback(AnsDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Stored on the fragment as its current subscription.
        dashboard.disposable = d;
    }

    @Override
    public void onNext(ApiResponse fleetListModels) {
        ApiResponse fleetListModel = (ApiResponse) fleetListModels;
        try {
            dashboard.pbDashboard.setVisibility(View.GONE);
            if (fleetListModel != null) {
                if (fleetListModel.result.equals("SUCCESS")) {
                    // With SUCCESS but an empty data list, the counts keep their earlier values,
                    // yet updateCounts still runs.
                    if (fleetListModel.data.size() > 0) {
                        JsonObject jsonObject = fleetListModel.data.get(0);
                        // A missing key or a non-numeric value throws here and lands in the catch,
                        // which logs it and shows a plain "error" toast.
                        dashboard.runningCount = jsonObject.get("RUNNING").getAsInt();
                        dashboard.stopCount = jsonObject.get("STOP").getAsInt();
                        dashboard.inactiveCount = jsonObject.get("INACTIVE").getAsInt();
                        dashboard.idleCount = jsonObject.get("IDLE").getAsInt();
                        dashboard.noDataCount = jsonObject.get("NODATA").getAsInt();
                        dashboard.totalCount = jsonObject.get("TOTAL").getAsInt();
                        dashboard.alertCount = jsonObject.get("ALERTS").getAsInt();
                    }
                    dashboard.updateCounts();
                } else
                    dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));

            } else
                dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
        } catch (Exception e) {
            Log.e("dashboard", "msg", e);
            dashboard.showToast("error");
        }
    }

    @Override
    public void onError(Throwable e) {
        dashboard.pbDashboard.setVisibility(View.GONE);
        Log.e("getDashboardData", "" + e.getMessage());
        dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
    }

    @Override
    public void onComplete() {
    }
}
