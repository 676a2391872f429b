package com.taltator.flitrack.vts.reports;

import com.taltator.flitrack.vts.masterreport.TitleReport;
import com.taltator.radar.vts.R;

/**
 * Driver info screen opened from the reports home; it shows its title.
 */
public class DriverInfoReport extends TitleReport {

    public DriverInfoReport() {
        super(R.string.driver_info);
    }
}
