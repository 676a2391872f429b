package com.taltator.flitrack.vts.fragments;

import android.support.v4.app.Fragment;

/**
 * Dashboard of another build, created by MainActivity for its brand. Nothing in this code says what
 * it shows, so it is a plain screen without a view.
 */
public class EasySecureDashboard extends Fragment {
}
