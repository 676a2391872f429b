/*
 * Lists distance summary rows, searchable by vehicle number and type. The superclass keeps and
 * filters the rows and calls bindRow for each shown one.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.View;

import com.taltator.flitrack.vts.models.DistanceSummaryItem;
import com.taltator.radar.vts.R;

/**
 * Distance summary rows: vehicle number, type and the distance it ran with its unit.
 */
public class DistanceSummaryAdapter extends ReportListAdapter<DistanceSummaryItem> {

    public DistanceSummaryAdapter(Context context) {
        super(context, R.layout.row_distance_summary);
    }

    @Override
    public String searchText(DistanceSummaryItem item) {
        return item.getVehicleNumber() + " " + item.getVehicleType();
    }

    @Override
    void bindRow(View row, DistanceSummaryItem item) {
        setText(row, R.id.tv_vehicle_no, item.getVehicleNumber());
        setText(row, R.id.tv_vehicle_type, item.getVehicleType());
        // The value and unit are joined by a space, so 120 and km give "120 km".
        setText(row, R.id.tv_distance, item.getDistanceCovered() + " " + item.getDistanceUnit());
    }
}
