package com.taltator.flitrack.vts.masterreport.petrolman;

import com.taltator.flitrack.vts.masterreport.TitleReport;
import com.taltator.radar.vts.R;

/**
 * Petrol man report screen opened from the drawer; it shows its title.
 */
public class MasterPetrolManSummary extends TitleReport {

    public MasterPetrolManSummary() {
        super(R.string.PETROL_MAN_REPORT);
    }
}
