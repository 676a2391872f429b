package com.taltator.flitrack.vts.adapters;

import android.support.v4.app.FragmentActivity;
import android.widget.Filterable;

import com.taltator.flitrack.vts.models.DashboardDetailItem;
import com.taltator.radar.vts.R;

/**
 * Vehicles of one dashboard status, searched by vehicle number. A temperature report shows each
 * vehicle's temperature in place of its status.
 */
public class DashboardDetailAdapter extends ReportListAdapter<DashboardDetailItem> implements Filterable {
    private final boolean tempReport;

    public DashboardDetailAdapter(FragmentActivity activity) {
        this(activity, false);
    }

    DashboardDetailAdapter(FragmentActivity activity, boolean tempReport) {
        super(activity);
        this.tempReport = tempReport;
    }

    @Override
    String searchText(DashboardDetailItem item) {
        return item.getVehicleNumber();
    }

    @Override
    String title(DashboardDetailItem item) {
        return item.getVehicleNumber();
    }

    @Override
    String detail(DashboardDetailItem item) {
        String state = tempReport ? item.getTemperature() + " " + item.getTemperatureUnit() : item.getVehicleStatus();
        return context.getString(R.string.dashboard_detail_row, state, item.getLocation());
    }
}
