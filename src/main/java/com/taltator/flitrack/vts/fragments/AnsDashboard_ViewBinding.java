/*
 * Binds an AnsDashboard's views from an inflated layout, routes taps on its icons back to it, and
 * undoes all of this in unbind. The constructor looks up each required view by id. Charts, labels,
 * the progress bar and the refresh layout go straight into the target's fields. The icon views are
 * kept here only so their click listeners can be removed later. Each icon gets its own
 * DebouncedClick subclass that forwards to onViewClicked, or to onAlertClicked for the alert icon.
 * unbind may run only once: it clears the target's fields and all seven listeners, and a second
 * call throws.
 */
package com.taltator.flitrack.vts.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.taltator.radar.vts.R;

public class AnsDashboard_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a repeated unbind is detected.
   */
  private AnsDashboard target;

  /**
   * Held only so unbind can detach the click listener the constructor sets on it.
   */
  private View ivIdleView;

  private View ivStopView;

  private View ivInactiveView;

  private View ivNoDataView;

  private View ivRunningView;

  private View ivAlertView;

  private View ivTotalView;

  /**
   * The Butter Knife required-view lookups fail when an id is absent from source, and the quoted
   * description names the field in the error. The layout must therefore contain every id used
   * below.
   */
  public AnsDashboard_ViewBinding(AnsDashboard target, View source) {
    this.target = target;

    // Reused for each clickable icon in turn: the view is found, type-checked, remembered in its
    // own field, and then given a listener.
    View view;
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.tvRunning = Utils.findRequiredViewAsType(source, R.id.tv_running, "field 'tvRunning'", TextView.class);
    target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", TextView.class);
    target.tvIdle = Utils.findRequiredViewAsType(source, R.id.tv_idle, "field 'tvIdle'", TextView.class);
    target.tvInactive = Utils.findRequiredViewAsType(source, R.id.tv_inactive, "field 'tvInactive'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_idle, "field 'ivIdle' and method 'onViewClicked'");
    // The cast only checks the view type; the image fields are not kept on the target.
    Utils.castView(view, R.id.iv_idle, "field 'ivIdle'", AppCompatImageView.class);
    ivIdleView = view;
    view.setOnClickListener(new AnsDashboardIdleClick(this, target));
    view = Utils.findRequiredView(source, R.id.iv_stop, "field 'ivStop' and method 'onViewClicked'");
    Utils.castView(view, R.id.iv_stop, "field 'ivStop'", AppCompatImageView.class);
    ivStopView = view;
    view.setOnClickListener(new AnsDashboardStopClick(this, target));
    view = Utils.findRequiredView(source, R.id.iv_inactive, "field 'ivInactive' and method 'onViewClicked'");
    Utils.castView(view, R.id.iv_inactive, "field 'ivInactive'", AppCompatImageView.class);
    ivInactiveView = view;
    view.setOnClickListener(new AnsDashboardInactiveClick(this, target));
    view = Utils.findRequiredView(source, R.id.iv_no_data, "field 'ivNoData' and method 'onViewClicked'");
    Utils.castView(view, R.id.iv_no_data, "field 'ivNoData'", AppCompatImageView.class);
    ivNoDataView = view;
    view.setOnClickListener(new AnsDashboardNoDataClick(this, target));
    view = Utils.findRequiredView(source, R.id.iv_running, "field 'ivRunning' and method 'onViewClicked'");
    Utils.castView(view, R.id.iv_running, "field 'ivRunning'", AppCompatImageView.class);
    ivRunningView = view;
    view.setOnClickListener(new AnsDashboardRunningClick(this, target));
    // The alert icon is checked against ImageView rather than AppCompatImageView, and its tap goes
    // to onAlertClicked instead of onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_alert, "field 'ivAlert' and method 'onAlertClicked'");
    Utils.castView(view, R.id.iv_alert, "field 'ivAlert'", ImageView.class);
    ivAlertView = view;
    view.setOnClickListener(new AnsDashboardAlertClick(this, target));
    target.pbDashboard = Utils.findRequiredViewAsType(source, R.id.pbDashboard, "field 'pbDashboard'", ProgressBar.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvTotalAlert = Utils.findRequiredViewAsType(source, R.id.tv_total_alert, "field 'tvTotalAlert'", TextView.class);
    // The total view has no type check and no target field; it is looked up only to receive a
    // click listener.
    view = Utils.findRequiredView(source, R.id.iv_total, "method 'onViewClicked'");
    ivTotalView = view;
    view.setOnClickListener(new AnsDashboardTotalClick(this, target));
  }

  @Override
  public void unbind() {
    AnsDashboard target = this.target;
    // A second unbind fails here, before any of the view fields below, which the first call
    // nulled, are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding stops referring to the fragment even if a later step throws.
    this.target = null;

    target.pieChart = null;
    target.tvRunning = null;
    target.tvStop = null;
    target.tvIdle = null;
    target.tvInactive = null;
    target.tvNoData = null;
    target.tvAlert = null;
    target.pbDashboard = null;
    target.swipeRefresh = null;
    target.tvTotalAlert = null;

    // Listeners are removed before the references are dropped, because each one captures the
    // target through its method reference.
    ivIdleView.setOnClickListener(null);
    ivIdleView = null;
    ivStopView.setOnClickListener(null);
    ivStopView = null;
    ivInactiveView.setOnClickListener(null);
    ivInactiveView = null;
    ivNoDataView.setOnClickListener(null);
    ivNoDataView = null;
    ivRunningView.setOnClickListener(null);
    ivRunningView = null;
    ivAlertView.setOnClickListener(null);
    ivAlertView = null;
    ivTotalView.setOnClickListener(null);
    ivTotalView = null;
  }

  /** Passes a tap on the idle icon to onViewClicked. */
  static final class AnsDashboardIdleClick extends DebouncedClick {
    AnsDashboardIdleClick(AnsDashboard_ViewBinding binding, AnsDashboard target) {
      super(target::onViewClicked);
    }
  }

  /** Passes a tap on the stop icon to onViewClicked. */
  static final class AnsDashboardStopClick extends DebouncedClick {
    AnsDashboardStopClick(AnsDashboard_ViewBinding binding, AnsDashboard target) {
      super(target::onViewClicked);
    }
  }

  /** Passes a tap on the inactive icon to onViewClicked. */
  static final class AnsDashboardInactiveClick extends DebouncedClick {
    AnsDashboardInactiveClick(AnsDashboard_ViewBinding binding, AnsDashboard target) {
      super(target::onViewClicked);
    }
  }

  /** Passes a tap on the no-data icon to onViewClicked. */
  static final class AnsDashboardNoDataClick extends DebouncedClick {
    AnsDashboardNoDataClick(AnsDashboard_ViewBinding binding, AnsDashboard target) {
      super(target::onViewClicked);
    }
  }

  /** Passes a tap on the running icon to onViewClicked. */
  static final class AnsDashboardRunningClick extends DebouncedClick {
    AnsDashboardRunningClick(AnsDashboard_ViewBinding binding, AnsDashboard target) {
      super(target::onViewClicked);
    }
  }

  /** Passes a tap on the alert icon to onAlertClicked. */
  static final class AnsDashboardAlertClick extends DebouncedClick {
    AnsDashboardAlertClick(AnsDashboard_ViewBinding binding, AnsDashboard target) {
      super(target::onAlertClicked);
    }
  }

  /** Passes a tap on the total to onViewClicked. */
  static final class AnsDashboardTotalClick extends DebouncedClick {
    AnsDashboardTotalClick(AnsDashboard_ViewBinding binding, AnsDashboard target) {
      super(target::onViewClicked);
    }
  }
}
