/*
 * Static screen that sets the policy layout and a toolbar with a back button and the policy title;
 * it loads nothing and keeps no state.
 */
package com.taltator.flitrack.vts.main;

import android.os.Bundle;

import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

/**
 * Shows the app's privacy policy, opened from the drawer.
 */
public class PrivacyPolicy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initToolbar();
        showBackButton();
        setToolbarTitle(getString(R.string.privacy_policy));
    }
}
