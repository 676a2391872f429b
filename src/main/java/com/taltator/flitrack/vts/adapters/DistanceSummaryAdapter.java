package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltator.flitrack.vts.models.DistanceSummaryItem;
import com.taltator.radar.vts.R;

/**
 * Distance summary rows: vehicle number, type and the distance it ran with its unit.
 */
public class DistanceSummaryAdapter extends SearchableListAdapter<DistanceSummaryItem> {

    public DistanceSummaryAdapter(Context context) {
        super(context);
    }

    @Override
    public String searchText(DistanceSummaryItem item) {
        return item.getVehicleNumber() + " " + item.getVehicleType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = rowView(convertView, parent, R.layout.row_distance_summary);
        DistanceSummaryItem item = (DistanceSummaryItem) getItem(position);
        setText(row, R.id.tv_vehicle_no, item.getVehicleNumber());
        setText(row, R.id.tv_vehicle_type, item.getVehicleType());
        setText(row, R.id.tv_distance, item.getDistanceCovered() + " " + item.getDistanceUnit());
        return row;
    }
}
