/*
 * Serves DailyTravelItem rows in one of two modes fixed at construction: a vehicle list or one
 * vehicle's day-by-day detail. The mode picks the row layout and also what is searched and bound,
 * so the three must agree.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.View;

import com.taltator.flitrack.vts.models.DailyTravelItem;
import com.taltator.radar.vts.R;

/**
 * Rows of DailyTravelItem: a vehicle list (number and type) when vehicleList is true, otherwise one
 * vehicle's days (date, distance, average speed, ignition, place).
 */
public class DailyTravelAdapter extends ReportListAdapter<DailyTravelItem> {
    /**
     * Final because the row layout handed to the superclass was chosen from it.
     */
    private final boolean vehicleList;

    public DailyTravelAdapter(Context context, boolean vehicleList) {
        super(context, vehicleList ? R.layout.row_daily_travel_vehicle : R.layout.row_daily_travel_detail);
        this.vehicleList = vehicleList;
    }

    public void clearData() {
        clearItems();
    }

    @Override
    public String searchText(DailyTravelItem item) {
        // Vehicle mode searches number and type. Detail mode searches date and place only, so
        // distance, speed and ignition cannot be searched.
        return vehicleList ? item.getVehicleNumber() + " " + item.getVehicleType() : item.getDateTime() + " " + item.getLocation();
    }

    @Override
    void bindRow(View row, DailyTravelItem item) {
        if (vehicleList) {
            setText(row, R.id.tv_vehicle_no, item.getVehicleNumber());
            setText(row, R.id.tv_vehicle_type, item.getVehicleType());
            // Returns early so the detail views are not looked up in the vehicle layout.
            return;
        }
        setText(row, R.id.tv_date, item.getDateTime());
        setText(row, R.id.tv_distance, item.getDistance());
        setText(row, R.id.tv_avg_speed, item.getAverageSpeed());
        setText(row, R.id.tv_ignition, item.getIgnition());
        setText(row, R.id.tv_location, item.getLocation());
    }
}
