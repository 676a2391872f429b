/*
 * Overrides CountsReplyCallback's loadEnded and showCounts hooks to copy one reply row into
 * VehicleDashboardFragment's six count fields and write them to its tiles. The counts live on the
 * fragment, so they outlast each reply.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonObject;

/**
 * Shows the counts of a getDashboardData reply on VehicleDashboardFragment's tiles as bare
 * numbers, which its taps compare with "" and "0", and ends the first load.
 */
class VehicleDashboardCallback extends CountsReplyCallback<ApiResponse> {
    final VehicleDashboardFragment dashboard;

    VehicleDashboardCallback(VehicleDashboardFragment dashboard) {
        super(dashboard);
        this.dashboard = dashboard;
    }

    @Override
    void loadEnded(boolean replied) {
        // firstLoad is cleared only when a reply arrived. Without one it keeps its value.
        if (replied) {
            dashboard.firstLoad = false;
        }
        // The progress bar hides in both cases, and INVISIBLE keeps its layout space.
        dashboard.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    void showCounts(JsonObject row) {
        // A null row skips the copy, so the tiles are rewritten with the counts already held.
        if (row != null) {
            dashboard.totalCount = row.get("TOTAL").getAsString();
            dashboard.runningCount = row.get("RUNNING").getAsString();
            dashboard.stopCount = row.get("STOP").getAsString();
            dashboard.inactiveCount = row.get("INACTIVE").getAsString();
            dashboard.idleCount = row.get("IDLE").getAsString();
            dashboard.noDataCount = row.get("NODATA").getAsString();
        }
        // The tiles are set even without a new row, showing whatever the fields hold.
        dashboard.totalView.setText(dashboard.totalCount);
        dashboard.runningView.setText(dashboard.runningCount);
        dashboard.stopView.setText(dashboard.stopCount);
        dashboard.inactiveView.setText(dashboard.inactiveCount);
        dashboard.idleView.setText(dashboard.idleCount);
        dashboard.noDataView.setText(dashboard.noDataCount);
    }
}
