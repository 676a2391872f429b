package com.taltator.flitrack.vts.fragments;

/**
 * The overview dashboard (the one OverviewDataCallback fills) under the name MainActivity creates
 * it by.
 */
public class OverviewDashboard extends DashboardFragment {
}
