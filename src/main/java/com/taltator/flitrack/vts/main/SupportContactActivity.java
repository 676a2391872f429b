/*
 * Static screen with no data loading: it sets the support layout and a toolbar with a back button
 * and the support title, and holds no state.
 */
package com.taltator.flitrack.vts.main;

import android.os.Bundle;

import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

/**
 * Shows how to reach support, opened from the settings screen.
 */
public class SupportContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_contact);
        initToolbar();
        showBackButton();
        setToolbarTitle(getString(R.string.support_contact));
    }
}
