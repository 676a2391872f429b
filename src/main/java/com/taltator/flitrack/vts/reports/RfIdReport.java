package com.taltator.flitrack.vts.reports;

import com.taltator.flitrack.vts.masterreport.TitleReport;
import com.taltator.radar.vts.R;

/**
 * RFID report screen opened from the drawer; it shows its title.
 */
public class RfIdReport extends TitleReport {

    public RfIdReport() {
        super(R.string.RF_ID_REPORT);
    }
}
