/*
 * Maps the ScreenName string extra to one report fragment, which the base host activity places in
 * its container when it is first created.
 */
package com.taltator.flitrack.vts.main;

import android.support.v4.app.Fragment;

import com.taltator.flitrack.vts.reports.DashboardDetailFragment;
import com.taltator.flitrack.vts.reports.DriverInfoReport;
import com.taltator.flitrack.vts.reports.StoppageSummaryReport;
import com.taltator.flitrack.vts.reports.VehicleServiceInfo;

/**
 * The report ReportsHome picks through the "ScreenName" extra.
 */
public class RoutInfoReportsActivity extends ReportHostActivity {

    @Override
    protected Fragment createFragment() {
        // Matching is exact and case-sensitive; a missing extra or any other value returns null,
        // so the host adds no fragment and the screen shows only its toolbar.
        String screenName = getIntent().getStringExtra("ScreenName");
        if ("stoppageSummary".equals(screenName)) {
            return new StoppageSummaryReport();
        } else if ("vehicleInfo".equals(screenName)) {
            return new VehicleServiceInfo();
        } else if ("playback".equals(screenName)) {
            return new DashboardDetailFragment();
        } else if ("driverInfo".equals(screenName)) {
            return new DriverInfoReport();
        }
        return null;
    }
}
