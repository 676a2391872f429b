package com.taltator.flitrack.vts.main;

import android.support.v4.app.Fragment;

import com.taltator.flitrack.vts.fragments.DistanceFragment;

/**
 * The distance summary report, opened from the drawer and from ReportsHome.
 */
public class DistanceSummary extends ReportHostActivity {

    @Override
    protected Fragment createFragment() {
        return new DistanceFragment();
    }
}
