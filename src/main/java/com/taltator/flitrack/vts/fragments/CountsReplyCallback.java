package com.taltator.flitrack.vts.fragments;

import android.util.Log;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.widgets.BaseFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A getDashboardData reply for a dashboard: a "SUCCESS" reply shows the counts of its first row,
 * anything else the server error.
 */
abstract class CountsReplyCallback<T extends ApiResponse> implements Callback<T> {
    private final BaseFragment dashboard;

    CountsReplyCallback(BaseFragment dashboard) {
        this.dashboard = dashboard;
    }

    /** Ends the load: the progress always, the first load only when the server replied. */
    abstract void loadEnded(boolean replied);

    /** Shows the counts of the first row; null when the reply has no rows. */
    abstract void showCounts(JsonObject row);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        loadEnded(true);
        Log.e("getDashboardData", response.body() + "");
        try {
            T body = response.body();
            if (body != null && "SUCCESS".equals(body.status)) {
                showCounts(body.data.isEmpty() ? null : body.data.get(0));
            } else {
                dashboard.showServerError();
            }
        } catch (Exception e) {
            Log.e("dashboard", "msg", e);
            dashboard.showToast("error");
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        loadEnded(false);
        Log.e("getDashboardData", t.getMessage() + "");
        dashboard.showServerError();
    }
}
