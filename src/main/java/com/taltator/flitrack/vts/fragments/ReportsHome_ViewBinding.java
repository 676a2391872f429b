/*
 * Binds the six report cards of a ReportsHome fragment to its fields and attaches a click listener
 * to each. The constructor looks up every card by id in the inflated view, casts it to CardView
 * and stores it in the fragment. It also keeps its own reference to each view so that unbind can
 * later detach the listener. unbind reverses all of this once, and a second call throws.
 */
package com.taltator.flitrack.vts.fragments;

import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.radar.vts.R;

public class ReportsHome_ViewBinding implements Unbinder {
  private ReportsHome target;

  private View distanceSummaryView;
  private View stoppageSummaryView;
  private View vehicleInfoView;
  private View driverInfoView;
  private View alertReportView;
  private View playbackReportView;

  public ReportsHome_ViewBinding(final ReportsHome target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the source view has no child with
    // this id, so each of the six ids must exist in the inflated reports layout.
    view = Utils.findRequiredView(source, R.id.cv_distance_summary, "field 'cvDistanceSummary' and method 'onViewClicked'");
    target.cvDistanceSummary = Utils.castView(view, R.id.cv_distance_summary, "field 'cvDistanceSummary'", CardView.class);
    // The same local view is reused for every card, so its reference is copied into a field before
    // the next lookup replaces it.
    distanceSummaryView = view;
    view.setOnClickListener(new ReportsDistanceSummaryClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cv_stoppage_summary, "field 'cvStoppageSummary' and method 'onViewClicked'");
    target.cvStoppageSummary = Utils.castView(view, R.id.cv_stoppage_summary, "field 'cvStoppageSummary'", CardView.class);
    stoppageSummaryView = view;
    view.setOnClickListener(new ReportsStoppageSummaryClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cv_vehicle_info, "field 'cvVehicleInfo' and method 'onViewClicked'");
    target.cvVehicleInfo = Utils.castView(view, R.id.cv_vehicle_info, "field 'cvVehicleInfo'", CardView.class);
    vehicleInfoView = view;
    view.setOnClickListener(new ReportsVehicleInfoClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cv_driver_info, "field 'cvDriverInfo' and method 'onViewClicked'");
    target.cvDriverInfo = Utils.castView(view, R.id.cv_driver_info, "field 'cvDriverInfo'", CardView.class);
    driverInfoView = view;
    view.setOnClickListener(new ReportsDriverInfoClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cv_alert_report, "field 'cvAlertReport' and method 'onViewClicked'");
    target.cvAlertReport = Utils.castView(view, R.id.cv_alert_report, "field 'cvAlertReport'", CardView.class);
    alertReportView = view;
    view.setOnClickListener(new ReportsAlertReportClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cv_playback_report, "field 'cvPlaybackReport' and method 'onViewClicked'");
    target.cvPlaybackReport = Utils.castView(view, R.id.cv_playback_report, "field 'cvPlaybackReport'", CardView.class);
    playbackReportView = view;
    view.setOnClickListener(new ReportsPlaybackReportClickListener(this, target));
  }

  @Override
  public void unbind() {
    ReportsHome target = this.target;
    // target doubles as the bound flag. It is nulled before any clearing, so a repeated unbind
    // fails here instead of touching views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This drops the fragment's references to views from the destroyed hierarchy while the
    // fragment object itself lives on.
    target.cvDistanceSummary = null;
    target.cvStoppageSummary = null;
    target.cvVehicleInfo = null;
    target.cvDriverInfo = null;
    target.cvAlertReport = null;
    target.cvPlaybackReport = null;

    // Each listener is removed before its reference is dropped, so later taps on these views no
    // longer reach the fragment.
    distanceSummaryView.setOnClickListener(null);
    distanceSummaryView = null;
    stoppageSummaryView.setOnClickListener(null);
    stoppageSummaryView = null;
    vehicleInfoView.setOnClickListener(null);
    vehicleInfoView = null;
    driverInfoView.setOnClickListener(null);
    driverInfoView = null;
    alertReportView.setOnClickListener(null);
    alertReportView = null;
    playbackReportView.setOnClickListener(null);
    playbackReportView = null;
  }
}
