package com.taltator.flitrack.vts.masterreport.railwayemployee;

import com.taltator.flitrack.vts.masterreport.TitleReport;
import com.taltator.radar.vts.R;

/**
 * Railway employee report screen opened from the drawer; it shows its title.
 */
public class MasterRailwayEmployeeSummary extends TitleReport {

    public MasterRailwayEmployeeSummary() {
        super(R.string.RAILWAY_EMPLOYEE_REPORT);
    }
}
