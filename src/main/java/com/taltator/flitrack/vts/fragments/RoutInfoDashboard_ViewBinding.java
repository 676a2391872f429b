/*
 * Binds the dashboard layout to a RoutInfoDashboard. The pie chart, five count labels and the
 * swipe layout go straight into the fragment's fields, while the six tile groups are only looked
 * up, type-checked and given click listeners. Five tiles route taps to onViewClicked, which tells
 * them apart by view id, and the alert tile routes to onCLickAlert. unbind clears the seven
 * fields, detaches the six listeners and may run only once per binding.
 */
package com.taltator.flitrack.vts.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.taltator.radar.vts.R;

public class RoutInfoDashboard_ViewBinding implements Unbinder {
  private RoutInfoDashboard target;

  private View runningView;
  private View stopView;
  private View idleView;
  private View alertView;
  private View noDataView;
  private View totalView;

  public RoutInfoDashboard_ViewBinding(final RoutInfoDashboard target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and checks its type, and fails with the quoted
    // field description when the id is absent or the class differs.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
    target.tvRunning = Utils.findRequiredViewAsType(source, R.id.tv_running, "field 'tvRunning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_running, "field 'vgRunning' and method 'onViewClicked'");
    // Each tile must be a ViewGroup, and castView fails with the given description otherwise. The
    // view is kept in runningView so unbind can detach its listener.
    ViewGroup runningGroup = Utils.castView(view, R.id.vg_running, "field 'vgRunning'", ViewGroup.class);
    runningView = view;
    view.setOnClickListener(new DashboardRunningClickListener(this, target));
    target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_stop, "field 'vgStop' and method 'onViewClicked'");
    ViewGroup stopGroup = Utils.castView(view, R.id.vg_stop, "field 'vgStop'", ViewGroup.class);
    stopView = view;
    view.setOnClickListener(new DashboardStopClickListener(this, target));
    target.tvIdle = Utils.findRequiredViewAsType(source, R.id.tv_idle, "field 'tvIdle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_idle, "field 'vgIdle' and method 'onViewClicked'");
    ViewGroup idleGroup = Utils.castView(view, R.id.vg_idle, "field 'vgIdle'", ViewGroup.class);
    idleView = view;
    view.setOnClickListener(new DashboardIdleClickListener(this, target));
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_alert, "field 'vgAlert' and method 'onCLickAlert'");
    ViewGroup alertGroup = Utils.castView(view, R.id.vg_alert, "field 'vgAlert'", ViewGroup.class);
    alertView = view;
    // The alert tile is wired to onCLickAlert, so onViewClicked's switch never receives vg_alert.
    view.setOnClickListener(new DashboardAlertClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.vg_no_data, "field 'vgNoData' and method 'onViewClicked'");
    ViewGroup noDataGroup = Utils.castView(view, R.id.vg_no_data, "field 'vgNoData'", ViewGroup.class);
    noDataView = view;
    view.setOnClickListener(new DashboardNoDataClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.vg_total, "field 'vgTotal' and method 'onViewClicked'");
    ViewGroup totalGroup = Utils.castView(view, R.id.vg_total, "field 'vgTotal'", ViewGroup.class);
    totalView = view;
    view.setOnClickListener(new DashboardTotalClickListener(this, target));
    // swipeRefresh is bound last, and RoutInfoDashboard.onCreateView sets its refresh listener
    // only after bind returns.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RoutInfoDashboard target = this.target;
    // Nulling target first marks the binding as spent, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The tile groups were never stored in the fragment, so only these seven fields need clearing.
    target.pieChart = null;
    target.tvAlert = null;
    target.tvRunning = null;
    target.tvStop = null;
    target.tvIdle = null;
    target.tvNoData = null;
    target.tvTotal = null;
    target.swipeRefresh = null;

    // Each listener is detached before the view is dropped, so later taps cannot call into a
    // fragment whose view has been destroyed.
    runningView.setOnClickListener(null);
    runningView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    idleView.setOnClickListener(null);
    idleView = null;
    alertView.setOnClickListener(null);
    alertView = null;
    noDataView.setOnClickListener(null);
    noDataView = null;
    totalView.setOnClickListener(null);
    totalView = null;
  }

  /** Passes a tap on the running tile to onViewClicked. */
  static final class DashboardRunningClickListener extends DebouncedClick {
    DashboardRunningClickListener(RoutInfoDashboard_ViewBinding binding, RoutInfoDashboard target) {
      // The method reference captures this target, so taps reach onViewClicked on the fragment
      // this binding was built for.
      super(target::onViewClicked);
    }
  }

  /** Passes a tap on the stop tile to onViewClicked. */
  static final class DashboardStopClickListener extends DebouncedClick {
    DashboardStopClickListener(RoutInfoDashboard_ViewBinding binding, RoutInfoDashboard target) {
      super(target::onViewClicked);
    }
  }

  /** Passes a tap on the idle tile to onViewClicked. */
  static final class DashboardIdleClickListener extends DebouncedClick {
    DashboardIdleClickListener(RoutInfoDashboard_ViewBinding binding, RoutInfoDashboard target) {
      super(target::onViewClicked);
    }
  }

  /** Passes a tap on the alert tile to onCLickAlert. */
  static final class DashboardAlertClickListener extends DebouncedClick {
    DashboardAlertClickListener(RoutInfoDashboard_ViewBinding binding, RoutInfoDashboard target) {
      // The reference here is onCLickAlert, which checks the alert right and the alert count
      // before opening AlertReport.
      super(target::onCLickAlert);
    }
  }

  /** Passes a tap on the no-data tile to onViewClicked. */
  static final class DashboardNoDataClickListener extends DebouncedClick {
    DashboardNoDataClickListener(RoutInfoDashboard_ViewBinding binding, RoutInfoDashboard target) {
      super(target::onViewClicked);
    }
  }

  /** Passes a tap on the total tile to onViewClicked. */
  static final class DashboardTotalClickListener extends DebouncedClick {
    DashboardTotalClickListener(RoutInfoDashboard_ViewBinding binding, RoutInfoDashboard target) {
      super(target::onViewClicked);
    }
  }
}
