package com.taltator.flitrack.vts.main;

import android.support.v4.app.Fragment;

import com.taltator.flitrack.vts.reports.MachineReport;

/**
 * The machine summary, opened from the drawer: the machine report with its day headers.
 */
public class MachineSummary extends ReportHostActivity {

    @Override
    protected Fragment createFragment() {
        return new MachineReport();
    }
}
