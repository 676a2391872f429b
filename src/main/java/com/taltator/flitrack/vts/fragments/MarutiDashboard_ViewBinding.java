/*
 * ButterKnife.bind in MarutiDashboard.onCreateView creates this binding, and
 * MarutiDashboard.onDestroyView calls unbind on it. Between those two calls, the dashboard's
 * package-visible view fields point into the current layout.
 */
package com.taltator.flitrack.vts.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.radar.vts.R;

/**
 * Assigns the dashboard's view fields from the inflated layout and clears them again in unbind(). A
 * field added here must also be nulled in unbind().
 */
public class MarutiDashboard_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind treats null as the marker that the bindings
     * are already cleared.
     */
    private MarutiDashboard target;

    /**
     * Each lookup throws IllegalStateException naming the field when its id is missing or the view
     * has a different type, so a layout without one of these ids fails at bind time.
     */
    public MarutiDashboard_ViewBinding(MarutiDashboard target, View source) {
        this.target = target;

        // The quoted text is used only in the error message and should match the field being
        // assigned.
        target.tvRunningVehicleCount = Utils.findRequiredViewAsType(source, R.id.tv_running_vehicle_count, "field 'tvRunningVehicleCount'", TextView.class);
        target.tvRunningVehicleRatio = Utils.findRequiredViewAsType(source, R.id.tv_running_vehicle_ratio, "field 'tvRunningVehicleRatio'", TextView.class);
        target.tvIdleVehicleCount = Utils.findRequiredViewAsType(source, R.id.tv_idle_vehicle_count, "field 'tvIdleVehicleCount'", TextView.class);
        target.tvIdleVehicleRatio = Utils.findRequiredViewAsType(source, R.id.tv_idle_vehicle_ratio, "field 'tvIdleVehicleRatio'", TextView.class);
        target.tvStopVehicleCount = Utils.findRequiredViewAsType(source, R.id.tv_stop_vehicle_count, "field 'tvStopVehicleCount'", TextView.class);
        target.tvStopVehicleRatio = Utils.findRequiredViewAsType(source, R.id.tv_stop_vehicle_ratio, "field 'tvStopVehicleRatio'", TextView.class);
        target.tvInactiveVehicleCount = Utils.findRequiredViewAsType(source, R.id.tv_inactive_vehicle_count, "field 'tvInactiveVehicleCount'", TextView.class);
        target.tvInactiveVehicleRatio = Utils.findRequiredViewAsType(source, R.id.tv_inactive_vehicle_ratio, "field 'tvInactiveVehicleRatio'", TextView.class);
        target.tvNoDataVehicleCount = Utils.findRequiredViewAsType(source, R.id.tv_no_data_vehicle_count, "field 'tvNoDataVehicleCount'", TextView.class);
        target.tvNoDataVehicleRatio = Utils.findRequiredViewAsType(source, R.id.tv_no_data_vehicle_ratio, "field 'tvNoDataVehicleRatio'", TextView.class);
        target.tvAllVehicleCount = Utils.findRequiredViewAsType(source, R.id.tv_all_vehicle_count, "field 'tvAllVehicleCount'", TextView.class);
        target.tvAllVehicleRatio = Utils.findRequiredViewAsType(source, R.id.tv_all_vehicle_ratio, "field 'tvAllVehicleRatio'", TextView.class);
        target.tvAlertCount = Utils.findRequiredViewAsType(source, R.id.tv_alert_count, "field 'tvAlertCount'", TextView.class);
        // Panels are looked up as ViewGroup, so each panel id must belong to a container view.
        target.panelRunning = Utils.findRequiredViewAsType(source, R.id.panel_running, "field 'panelRunning'", ViewGroup.class);
        target.panelIdle = Utils.findRequiredViewAsType(source, R.id.panel_idle, "field 'panelIdle'", ViewGroup.class);
        target.panelStop = Utils.findRequiredViewAsType(source, R.id.panel_stop, "field 'panelStop'", ViewGroup.class);
        target.panelInactive = Utils.findRequiredViewAsType(source, R.id.panel_inactive, "field 'panelInactive'", ViewGroup.class);
        target.panelNoData = Utils.findRequiredViewAsType(source, R.id.panel_no_data, "field 'panelNoData'", ViewGroup.class);
        target.panelAlert = Utils.findRequiredViewAsType(source, R.id.panel_alert, "field 'panelAlert'", ViewGroup.class);
        target.panelAll = Utils.findRequiredViewAsType(source, R.id.panel_all, "field 'panelAll'", ViewGroup.class);
        // swipe_refresh must be the support library SwipeRefreshLayout class that the dashboard
        // imports.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is set to null, so a second
        // call finds null and throws.
        MarutiDashboard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point MarutiDashboard must not use these views, because each field is null.
        target.tvRunningVehicleCount = null;
        target.tvRunningVehicleRatio = null;
        target.tvIdleVehicleCount = null;
        target.tvIdleVehicleRatio = null;
        target.tvStopVehicleCount = null;
        target.tvStopVehicleRatio = null;
        target.tvInactiveVehicleCount = null;
        target.tvInactiveVehicleRatio = null;
        target.tvNoDataVehicleCount = null;
        target.tvNoDataVehicleRatio = null;
        target.tvAllVehicleCount = null;
        target.tvAllVehicleRatio = null;
        target.tvAlertCount = null;
        target.panelRunning = null;
        target.panelIdle = null;
        target.panelStop = null;
        target.panelInactive = null;
        target.panelNoData = null;
        target.panelAlert = null;
        target.panelAll = null;
        target.swipeRefresh = null;
    }
}
