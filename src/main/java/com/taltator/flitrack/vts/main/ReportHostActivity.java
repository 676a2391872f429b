package com.taltator.flitrack.vts.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

/**
 * A screen with a toolbar that shows one report fragment; the fragment sets the title.
 */
public abstract class ReportHostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_host);
        setupToolbar();
        showBackButton();
        Fragment fragment = savedInstanceState == null ? createFragment() : null;
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.report_container, fragment).commit();
        }
    }

    /** The report to show, or null when there is none. */
    protected abstract Fragment createFragment();
}
