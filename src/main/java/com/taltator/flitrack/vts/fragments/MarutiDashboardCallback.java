package com.taltator.flitrack.vts.fragments;

import b.h.a.a.c.c_2;

import com.google.gson.JsonObject;

/**
 * Copies the first row of a getDashboardData reply into MarutiDashboard's counts and shows them.
 * It also ends the first load, which MarutiDashboard itself never does. A total of "0" makes
 * showCounts throw (no shares), which ends in the "error" toast.
 */
class MarutiDashboardCallback extends CountsReplyCallback<c_2> {
    final MarutiDashboard dashboard;

    MarutiDashboardCallback(MarutiDashboard dashboard) {
        super(dashboard);
        this.dashboard = dashboard;
    }

    @Override
    void loadEnded(boolean replied) {
        if (replied) {
            dashboard.getDialogHelper().setMessage("");
            dashboard.firstLoad = false;
        }
        dashboard.showProgress(false);
    }

    @Override
    void showCounts(JsonObject row) {
        if (row != null) {
            dashboard.totalCount = row.get("TOTAL").getAsString();
            dashboard.runningCount = row.get("RUNNING").getAsString();
            dashboard.stopCount = row.get("STOP").getAsString();
            dashboard.idleCount = row.get("IDLE").getAsString();
            dashboard.inactiveCount = row.get("INACTIVE").getAsString();
            dashboard.noDataCount = row.get("NODATA").getAsString();
            dashboard.alertCount = row.get("ALERTS").getAsString();
        }
        dashboard.showCounts();
    }
}
