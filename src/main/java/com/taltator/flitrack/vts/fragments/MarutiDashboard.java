/*
 * Shows fleet vehicle counts by status, each with its share of the total. Tapping a panel opens
 * DashboardDetailFragment for that status, or AlertReport for the alert panel. onCreateView binds
 * the views with ButterKnife, registers the panels and swipe refresh, and requests the counts;
 * onResume and onRefresh request them again with "Open" or "Reset". The request's
 * MarutiDashboardCallback is given this fragment, and showCounts writes the count strings and
 * their percentages into the views.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MarutiDashboard extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    TextView tvRunningVehicleCount;

    TextView tvRunningVehicleRatio;

    TextView tvIdleVehicleCount;

    TextView tvIdleVehicleRatio;

    TextView tvStopVehicleCount;

    TextView tvStopVehicleRatio;

    TextView tvInactiveVehicleCount;

    TextView tvInactiveVehicleRatio;

    TextView tvNoDataVehicleCount;

    TextView tvNoDataVehicleRatio;

    TextView tvAllVehicleCount;

    TextView tvAllVehicleRatio;

    TextView tvAlertCount;

    ViewGroup panelRunning;

    ViewGroup panelIdle;

    ViewGroup panelStop;

    ViewGroup panelInactive;

    ViewGroup panelNoData;

    ViewGroup panelAlert;

    ViewGroup panelAll;

    SwipeRefreshLayout swipeRefresh;

    /**
     * Counts are kept as decimal strings that start at "0". hasCount treats null, "" and "0" as
     * empty, while the alert panel checks only for "0".
     */
    String totalCount = "0";
    String runningCount = "0";
    String stopCount = "0";
    String idleCount = "0";
    String inactiveCount = "0";
    String noDataCount = "0";
    String alertCount = "0";
    /**
     * Chooses which arguments onResume() sends; nothing in this class sets it to false.
     */
    boolean firstLoad = true;
    private Unbinder unbinder;
    /**
     * A single Bundle per inflated view, passed to every detail fragment opened from that view.
     */
    private Bundle detailArgs;
    /**
     * Taken from the host activity, so each detail fragment replaces the activity's
     * frame_container.
     */
    private FragmentManager fragmentManager;

    // Fills the count and percentage views from the loaded counts
    void showCounts() {
        // calculatePercent parses every count, so a non-numeric string throws
        // NumberFormatException out of this method after the count views have already been filled.
        tvAllVehicleCount.setText(totalCount);
        tvRunningVehicleCount.setText(runningCount);
        tvIdleVehicleCount.setText(idleCount);
        tvStopVehicleCount.setText(stopCount);
        tvInactiveVehicleCount.setText(inactiveCount);
        tvNoDataVehicleCount.setText(noDataCount);
        tvAlertCount.setText(alertCount);
        // The All ratio is fixed at "100%" and never computed.
        tvAllVehicleRatio.setText("100%");
        tvRunningVehicleRatio.setText(calculatePercent(runningCount));
        tvIdleVehicleRatio.setText(calculatePercent(idleCount));
        tvStopVehicleRatio.setText(calculatePercent(stopCount));
        tvInactiveVehicleRatio.setText(calculatePercent(inactiveCount));
        tvNoDataVehicleRatio.setText(calculatePercent(noDataCount));
    }

    /**
     * Both strings must parse as ints, and totalCount must be non-zero for the BigDecimal step to
     * accept the quotient.
     */
    private String calculatePercent(String count) {
        int total = Integer.parseInt(totalCount);
        float i = (Integer.parseInt(count) * 100) / (float) total;
        // Rounds to two places HALF_UP and prints the float. For example, 1 of 3 gives 33.333334,
        // then 33.33 and "33.33%"; 3 of 8 gives 37.5, printed as "37.5%".
        return String.valueOf(new BigDecimal(i).setScale(2, RoundingMode.HALF_UP).floatValue()).concat("%");
    }

    @Override
    public void onClick(View v) {
        // Each status panel maps its id to the status string the detail screen sends. A panel with
        // an empty count shows a snackbar instead, and an unknown id returns with no effect.
        if (isNetworkAvailable()) {
            String statusString = null;
            switch (v.getId()) {
                case R.id.panel_alert:
                    // The alert panel does not use hasCount; only the exact string "0" blocks it.
                    if (alertCount.equals("0")) {
                        AppUtils.showSnackbar(v, getHostActivity().getString(R.string.nodata_available));
                        return;
                    }
                    if (isNetworkAvailable()) {
                        // Opens the alert report as a separate activity with no options bundle.
                        startActivity(new Intent(getActivity(), AlertReport.class), null);
                    } else {
                        hideKeyboard();
                    }
                    return;
                case R.id.panel_all:
                    if (hasCount(totalCount)) {
                        statusString = "TOTAL";
                    } else {
                        AppUtils.showSnackbar(v, getHostActivity().getString(R.string.nodata_available));
                        return;
                    }
                    break;
                case R.id.panel_idle:
                    if (hasCount(idleCount)) {
                        statusString = "IDLE";
                    } else {
                        AppUtils.showSnackbar(v, getHostActivity().getString(R.string.nodata_available));
                        return;
                    }
                    break;
                case R.id.panel_stop:
                    if (hasCount(stopCount)) {
                        statusString = "STOP";
                    } else {
                        AppUtils.showSnackbar(v, getHostActivity().getString(R.string.nodata_available));
                        return;
                    }
                    break;
                case R.id.panel_inactive:
                    if (hasCount(inactiveCount)) {
                        statusString = "INACTIVE";
                    } else {
                        AppUtils.showSnackbar(v, getHostActivity().getString(R.string.nodata_available));
                        return;
                    }
                    break;
                case R.id.panel_no_data:
                    if (hasCount(noDataCount)) {
                        statusString = "NODATA";
                    } else {
                        AppUtils.showSnackbar(v, getHostActivity().getString(R.string.nodata_available));
                        return;
                    }
                    break;
                case R.id.panel_running:
                    if (hasCount(runningCount)) {
                        statusString = "RUNNING";
                    } else {
                        AppUtils.showSnackbar(v, getHostActivity().getString(R.string.nodata_available));
                        return;
                    }
                    break;
                default:
                    return;
            }
            // Reached only through a break, so statusString is one of TOTAL, IDLE, STOP, INACTIVE,
            // NODATA or RUNNING.
            openDetail(statusString);
        } else {
            hideKeyboard();
        }
    }

    private boolean hasCount(String count)
    {
        return count != null && !count.equals("") && !count.equals("0");
    }

    /**
     * Adds the replacement to the back stack, so Back returns to the dashboard. IS_FROM_DASHBOARD
     * makes the detail fragment turn its back arrow on.
     */
    private void openDetail(String status)
    {
        DashboardDetailFragment detailFragment = new DashboardDetailFragment();
        getDialogHelper().setSelectedItem("");
        android.support.v4.app.FragmentTransaction transaction;
        // Writes into the shared detailArgs, so each tap overwrites the "status" entry in the same
        // Bundle object.
        detailArgs.putString("status", status);
        detailArgs.putBoolean(AppConstants.IS_FROM_DASHBOARD, true);
        detailFragment.setArguments(detailArgs);
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, detailFragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    /**
     * Requests the dashboard counts, and MarutiDashboardCallback receives the result. An exception
     * while building the request is only printed.
     */
    private void loadDashboard(String alertType, String groupId, String filterType, int selectImei, String secGroup )
    {
        // Nothing in this method turns the progress indicator off again.
        showProgress(true);
        try {
            getViewModel().getDashboardCounts("getDashboardData",
                    getDialogHelper().getUserId(), null, false, alertType, groupId, filterType, selectImei, secGroup)
                    .enqueue(new MarutiDashboardCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After unbinder.unbind() every bound view field is null, and a second call throws
     * IllegalStateException, so this must run once per inflated view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so a newly created view sends one request from each of
        // them.
        if (isNetworkAvailable()) {
            if (firstLoad) {
                loadDashboard("Open", getDialogHelper().getGroupId(), "Overview", 0, getDialogHelper().getSecGroup());
            } else {
                loadDashboard(null, null, null, 0, null);
            }
        } else {
            hideKeyboard();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.maruti_dashboard,container, false);
        // Must run before any bound field is used below. It fills every view field from the layout
        // and throws if a required view is missing.
        unbinder = ButterKnife.bind(this, v);

        detailArgs = new Bundle();

        if (getActivity() != null) {
            android.support.v7.app.ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.DASHBOARD);
            }
        }

        // Kept for openDetail, which begins every detail transaction with it.
        fragmentManager = getActivity().getSupportFragmentManager();
        panelAll.setOnClickListener(this);
        panelRunning.setOnClickListener(this);
        panelIdle.setOnClickListener(this);
        panelStop.setOnClickListener(this);
        panelInactive.setOnClickListener(this);
        panelNoData.setOnClickListener(this);
        panelAlert.setOnClickListener(this);

        // This fragment is the swipe listener, and onRefresh() handles the pull.
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(
                ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                ResourcesCompat.getColor(getResources(), R.color.mapYellow, null)
        );

        // First request for a new view, always with "Open" and the dialog helper's group id.
        loadDashboard("Open", getDialogHelper().getGroupId(), "Overview", 0, getDialogHelper().getSecGroup());
        return v;
    }

    @Override
    public void onRefresh() {
        // Stops the swipe spinner before the request starts; showProgress is the load indicator.
        swipeRefresh.setRefreshing(false);
        if(isNetworkAvailable()) {
            loadDashboard("Reset", getDialogHelper().getGroupId(), "Overview", 0, getDialogHelper().getSecGroup());
        }else {
            hideKeyboard();
        }
    }
}
