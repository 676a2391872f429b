/*
 * Adapts alert report rows for a list: setAlerts and clearAlerts pass straight to
 * ReportListAdapter, which keeps the rows, reapplies the current search and calls back here for
 * each row's search text and views.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.View;

import com.taltator.flitrack.vts.models.AlertDetailItem;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

/**
 * Alert rows of the alert report; the search matches vehicle number, alert, category and place.
 */
public class AlertListAdapter extends ReportListAdapter<AlertDetailItem> {

    public AlertListAdapter(Context context) {
        super(context, R.layout.row_alert);
    }

    public void setAlerts(ArrayList<AlertDetailItem> alerts) {
        setItems(alerts);
    }

    public void clearAlerts() {
        clearItems();
    }

    @Override
    public String searchText(AlertDetailItem item) {
        // The fields are joined with spaces, so category is searchable although it is not shown.
        // The date is shown but not searchable. A null field becomes the text "null".
        return item.getVehicle_number() + " " + item.getIgnition_type() + " " + item.getCategory() + " " + item.getLocation();
    }

    @Override
    void bindRow(View row, AlertDetailItem item) {
        setText(row, R.id.tv_vehicle_no, item.getVehicle_number());
        setText(row, R.id.tv_alert, item.getIgnition_type());
        setText(row, R.id.tv_date, item.getAlert_datetime());
        setText(row, R.id.tv_location, item.getLocation());
    }
}
