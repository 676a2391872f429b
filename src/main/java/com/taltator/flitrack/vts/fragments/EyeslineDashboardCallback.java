package com.taltator.flitrack.vts.fragments;

import b.h.a.a.c.c_2;

import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Shows the counts of a getDashboardData reply on EyeslineDashboard: each tile gets its bare count,
 * which its tap compares with "0", and the pie chart gets the shares of the total.
 */
class EyeslineDashboardCallback extends CountsReplyCallback<c_2> {
    final EyeslineDashboard dashboard;

    EyeslineDashboardCallback(EyeslineDashboard dashboard) {
        super(dashboard);
        this.dashboard = dashboard;
    }

    @Override
    void loadEnded(boolean replied) {
        if (replied) {
            dashboard.firstLoad = false;
        }
        dashboard.showProgress(false);
    }

    @Override
    void showCounts(JsonObject row) {
        if (row == null) {
            return;
        }
        int running = row.get("RUNNING").getAsInt();
        int stop = row.get("STOP").getAsInt();
        int idle = row.get("IDLE").getAsInt();
        int inactive = row.get("INACTIVE").getAsInt();
        int noData = row.get("NODATA").getAsInt();
        dashboard.totalCount = row.get("TOTAL").getAsInt();
        dashboard.tvRunning.setText(String.valueOf(running));
        dashboard.tvStop.setText(String.valueOf(stop));
        dashboard.tvIdle.setText(String.valueOf(idle));
        dashboard.tvInactive.setText(String.valueOf(inactive));
        dashboard.tvNoData.setText(String.valueOf(noData));
        dashboard.tvAlert.setText(row.get("ALERTS").getAsString());

        // Same order as the slice colours: running, stop, idle, inactive, no data.
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int count : new int[]{running, stop, idle, inactive, noData}) {
            entries.add(new PieEntry(dashboard.percentOf(count, dashboard.totalCount), count));
        }
        dashboard.setPieChart(entries, dashboard.totalCount);
    }
}
