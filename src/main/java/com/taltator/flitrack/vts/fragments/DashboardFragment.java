/*
 * Shows the vehicle status dashboard: running, idle, inactive, stop and no-data counts plus an
 * alert count. It offers pull-to-refresh, and a tap on the alert icon opens the alert report.
 * onResume and onRefresh call loadDashboard. That method hides every counter, shows progress and
 * enqueues a getDashboardData request whose OverviewDataCallback is given this fragment.
 * updateCounts is then the entry that reveals and fills the counters. While initialLoad is true,
 * onResume sends the Open flag with the company and branch ids; otherwise it sends nulls. Which
 * counters respond to taps depends on entries in AppConstants.userRights.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.ConnectionUtils;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.flitrack.vts.widgets.circleMenu.CircleMenuView;
import com.taltator.radar.vts.R;

public class DashboardFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
  TextView stopText, runningText, idleText, inactiveText, noDataText, alertCountText, alertLabel;
  private ImageView alertImage;
  private SwipeRefreshLayout swipeRefresh;
  private CircleMenuView circleMenu;
  /**
   * Counts are strings that start at "0", so an alert tap before any reply only shows the no-data
   * snackbar.
   */
  String stopCount = "0", runningCount = "0", inactiveCount = "0", idleCount = "0", noDataCount = "0", alertCount = "0";
  /**
   * While this stays true, onResume sends the Open request with company, screen and branch instead
   * of an all-null one.
   */
  boolean initialLoad = true;

  // Makes the counters visible again and fills them with the loaded values.
  void showCounts() {
    runningText.setVisibility(View.VISIBLE);
    idleText.setVisibility(View.VISIBLE);
    inactiveText.setVisibility(View.VISIBLE);
    noDataText.setVisibility(View.VISIBLE);
    stopText.setVisibility(View.VISIBLE);
    alertCountText.setVisibility(View.VISIBLE);
    alertLabel.setVisibility(View.VISIBLE);
    // The alert count is set as plain text, while the five status counts go through setCountText
    // for the enlarged size.
    alertCountText.setText(alertCount);
    getHostActivity().getString(R.string.running);
    setCountText(runningText, runningCount);
    getHostActivity().getString(R.string.inactive);
    setCountText(inactiveText, inactiveCount);
    getHostActivity().getString(R.string.idle);
    setCountText(idleText, idleCount);
    getHostActivity().getString(R.string.stop);
    setCountText(stopText, stopCount);
    getHostActivity().getString(R.string.no_data);
    setCountText(noDataText, noDataCount);
  }

  /** showCounts under the name OverviewDataCallback uses. */
  void updateCounts() {
    showCounts();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.tracknsync_dashboard, container, false);
    setActionBarTitle(getHostActivity().getString(R.string.DASHBOARD));
    getDialogHelper().initialize();
    ViewGroup imgBg = (ViewGroup) rootView.findViewById(R.id.img_bg);
    circleMenu = (CircleMenuView) rootView.findViewById(R.id.circle_menu);
    alertImage = (ImageView) rootView.findViewById(R.id.imgAlert);
    runningText = (TextView) rootView.findViewById(R.id.txtRunning);
    idleText = (TextView) rootView.findViewById(R.id.txtIdle);
    inactiveText = (TextView) rootView.findViewById(R.id.txtInactive);
    noDataText = (TextView) rootView.findViewById(R.id.txtNodata);
    stopText = (TextView) rootView.findViewById(R.id.txtStop);
    alertCountText = (TextView) rootView.findViewById(R.id.txtDasAlert);
    alertLabel = (TextView) rootView.findViewById(R.id.lblAlert);
    // The fragment itself listens to the alert icon; onClick routes the tap by view id.
    alertImage.setOnClickListener(this);
    swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
    if (swipeRefresh != null) {
      swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null), ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
              ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
      swipeRefresh.setOnRefreshListener(this);
    }
    // Without the entry 1243 in userRights, any click listener on the five status counters is
    // removed.
    if (!AppConstants.userRights.contains("1243")) {
      runningText.setOnClickListener(null);
      idleText.setOnClickListener(null);
      inactiveText.setOnClickListener(null);
      noDataText.setOnClickListener(null);
      stopText.setOnClickListener(null);
    }
    // Likewise, without 1212 the alert icon stops calling onClick, so the alert report cannot be
    // opened from here.
    if (!AppConstants.userRights.contains("1212")) {
      alertImage.setOnClickListener(null);
    }
    // The menu listener receives this fragment so its selections can act on it.
    circleMenu.setMenuListener(new CircleMenuCallback(this));
    return rootView;
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.txtDasAlert:
      case R.id.imgAlert:
        // The trimmed alert count decides: "0" shows a snackbar and stops, while any other text
        // opens AlertReport when connected or reports no connection otherwise.
        if (hasData(alertCountText.getText().toString().trim())) {
          if (ConnectionUtils.isConnected(getActivity())) {
            startActivity(new Intent(getActivity(), AlertReport.class), null);
          } else {
            ConnectionUtils.showNoConnection(getActivity());
          }
        }

        break;
    }
  }

  private void setCountText(TextView tv, String count) {
    // The span covers the whole string at 36 pixels; for "12" it runs from 0 to 2.
    Spannable span = new SpannableString(count);
    span.setSpan(new AbsoluteSizeSpan(36), 0, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tv.setText(span);
  }

  /**
   * All counters are hidden before the request so old numbers are not shown while loading;
   * showCounts makes them visible again.
   */
  private void loadDashboard(String btnflag, String compId, String screen, int groupId, String branchId) {
    showProgress(true);
    runningText.setVisibility(View.INVISIBLE);
    idleText.setVisibility(View.INVISIBLE);
    inactiveText.setVisibility(View.INVISIBLE);
    noDataText.setVisibility(View.INVISIBLE);
    stopText.setVisibility(View.INVISIBLE);
    alertCountText.setVisibility(View.INVISIBLE);
    alertLabel.setVisibility(View.INVISIBLE);
    // If building or enqueuing the request throws, the error is only logged, and the counters stay
    // hidden with progress shown.
    try {
      getViewModel().fetchData("getDashboardData", getDialogHelper().getUserId(), null, false, btnflag, compId, screen, groupId, branchId).enqueue(
          new OverviewDataCallback(
              this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private boolean hasData(String data) {
    // Only the exact string "0" counts as empty; the snackbar is anchored to the circle menu.
    if (data.equals("0")) {
      AppUtils.showSnackbar(circleMenu, getHostActivity().getString(R.string.nodata_available));
      return false;
    } else {
      return true;
    }
  }


  @Override
  public void onAttach(Context context) {
    // The cast requires the host to be a FragmentActivity, or attaching throws.
    activity = (FragmentActivity) context;
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    try {
      // With no network nothing loads and only the keyboard is hidden; the counters keep their
      // previous state.
      if (isNetworkAvailable()) {
        if (initialLoad) {
          loadDashboard("Open", getDialogHelper().getCompanyId(), "Overview", 0, getDialogHelper().getBranchId());
        } else {
          loadDashboard(null, null, null, 0, null);
        }
      } else {
        hideKeyboard();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRefresh() {
    try {
      if (isNetworkAvailable()) {
        // Sends the Reset flag where onResume sends Open; screen Overview and group 0 are the same
        // in both.
        loadDashboard("Reset", getDialogHelper().getCompanyId(), "Overview", 0, getDialogHelper().getBranchId());
      } else {
        hideKeyboard();
      }
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }
    // Runs right after enqueueing, not when the reply arrives, so the pull spinner stops at once.
    swipeRefresh.setRefreshing(false);
  }
}
