/*
 * Makes the temperature-report constructor public and adds updateItems, which replaces the rows
 * and reapplies the current search through setItems.
 */
package com.taltator.flitrack.vts.adapters;

import android.support.v4.app.FragmentActivity;

import com.taltator.flitrack.vts.models.DashboardDetailItem;

import java.util.ArrayList;

/**
 * The vehicle-status list's name for DashboardDetailAdapter, with the temperature-report choice.
 */
public class DashboardDetailAdapter2 extends DashboardDetailAdapter {

    public DashboardDetailAdapter2(FragmentActivity activity, boolean tempReport) {
        super(activity, tempReport);
    }

    public void updateItems(ArrayList<DashboardDetailItem> items) {
        setItems(items);
    }
}
