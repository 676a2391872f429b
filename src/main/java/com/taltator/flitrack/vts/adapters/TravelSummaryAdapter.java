/*
 * Fills the shared report list with travel summary rows. Each row is titled by its vehicle number,
 * and its detail holds the company, distance, running time and speeds, with the speed unit passed
 * last to the format string.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.View;

import com.taltator.flitrack.vts.models.TravelSummaryItem;
import com.taltator.radar.vts.R;

/**
 * Rows of the travel summary, searched by vehicle number and company.
 */
public class TravelSummaryAdapter extends ReportListAdapter<TravelSummaryItem> {

    public TravelSummaryAdapter(Context context) {
        super(context, R.layout.row_report_item);
    }

    @Override
    public String searchText(TravelSummaryItem item) {
        // Joins number and company with a space, so one query can match either field.
        return item.getVehicleNumber() + " " + item.getCompany();
    }

    @Override
    void bindRow(View row, TravelSummaryItem item) {
        setText(row, R.id.tvRowTitle, item.getVehicleNumber());
        setText(row, R.id.tvRowDetail, context.getString(R.string.travel_summary_row, item.getCompany(), item.getDistance(),
                item.getRunningTime(), item.getAvgSpeed(), item.getMaxSpeed(), item.getSpeedunit()));
    }
}
