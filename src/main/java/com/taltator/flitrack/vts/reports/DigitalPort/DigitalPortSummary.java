package com.taltator.flitrack.vts.reports.DigitalPort;

import com.taltator.flitrack.vts.masterreport.TitleReport;
import com.taltator.radar.vts.R;

/**
 * Digital port summary screen opened from the drawer; it shows its title.
 */
public class DigitalPortSummary extends TitleReport {

    public DigitalPortSummary() {
        super(R.string.DIGITAL_PORT_SUMMARY);
    }
}
