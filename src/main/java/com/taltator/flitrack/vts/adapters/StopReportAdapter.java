package com.taltator.flitrack.vts.adapters;

import android.content.Context;

import com.taltator.flitrack.vts.models.StopReportItem;
import com.taltator.radar.vts.R;

/**
 * Rows of the stoppage summary, searched by vehicle number and company.
 */
public class StopReportAdapter extends ReportListAdapter<StopReportItem> {

    public StopReportAdapter(Context context) {
        super(context);
    }

    @Override
    String searchText(StopReportItem item) {
        return item.getVehicle() + " " + item.getCompany();
    }

    @Override
    String title(StopReportItem item) {
        return item.getVehicle();
    }

    @Override
    String detail(StopReportItem item) {
        return context.getString(R.string.stop_report_row, item.getCompany(), item.getRunningDistance(),
                item.getRunningTime(), item.getIdleTime(), item.getStopTime(), item.getTotalStop(),
                item.getAvgSpeed(), item.getMaxSpeed(), item.getAlert());
    }
}
