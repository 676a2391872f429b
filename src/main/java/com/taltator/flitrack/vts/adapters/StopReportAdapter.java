/*
 * Fills the shared report list with stoppage summary rows. Each row is titled by its vehicle, and
 * the company, distance, running, idle and stop times, stop count, speeds and alert are packed
 * into one formatted detail string.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.View;

import com.taltator.flitrack.vts.models.StopReportItem;
import com.taltator.radar.vts.R;

/**
 * Rows of the stoppage summary, searched by vehicle number and company.
 */
public class StopReportAdapter extends ReportListAdapter<StopReportItem> {

    public StopReportAdapter(Context context) {
        super(context, R.layout.row_report_item);
    }

    @Override
    public String searchText(StopReportItem item) {
        // Joins vehicle and company with a space, so one query can match either; vehicle "V12" and
        // company "North" give "V12 North".
        return item.getVehicle() + " " + item.getCompany();
    }

    @Override
    void bindRow(View row, StopReportItem item) {
        setText(row, R.id.tvRowTitle, item.getVehicle());
        setText(row, R.id.tvRowDetail, context.getString(R.string.stop_report_row, item.getCompany(), item.getRunningDistance(),
                item.getRunningTime(), item.getIdleTime(), item.getStopTime(), item.getTotalStop(),
                item.getAvgSpeed(), item.getMaxSpeed(), item.getAlert()));
    }
}
