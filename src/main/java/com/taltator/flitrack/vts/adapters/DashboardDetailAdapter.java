/*
 * Lists the vehicles of one dashboard status as a title and one detail line built from a string
 * resource taking a state and a location. The state is the vehicle status, or the temperature and
 * its unit for a temperature report. Search uses the vehicle number alone.
 */
package com.taltator.flitrack.vts.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.taltator.flitrack.vts.models.DashboardDetailItem;
import com.taltator.radar.vts.R;

/**
 * Vehicles of one dashboard status, searched by vehicle number. A temperature report shows each
 * vehicle's temperature in place of its status.
 */
public class DashboardDetailAdapter extends ReportListAdapter<DashboardDetailItem> {
    private final boolean tempReport;

    public DashboardDetailAdapter(FragmentActivity activity) {
        // The public constructor always gives the status form. The temperature form is reached
        // through the package-private one, as DashboardDetailAdapter2 does.
        this(activity, false);
    }

    DashboardDetailAdapter(FragmentActivity activity, boolean tempReport) {
        super(activity, R.layout.row_report_item);
        this.tempReport = tempReport;
    }

    @Override
    public String searchText(DashboardDetailItem item) {
        return item.getVehicleNumber();
    }

    @Override
    void bindRow(View row, DashboardDetailItem item) {
        setText(row, R.id.tvRowTitle, item.getVehicleNumber());
        // For example, temperature 24 with unit C gives "24 C". A null part shows as "null".
        String state = tempReport ? item.getTemperature() + " " + item.getTemperatureUnit() : item.getVehicleStatus();
        setText(row, R.id.tvRowDetail, context.getString(R.string.dashboard_detail_row, state, item.getLocation()));
    }
}
