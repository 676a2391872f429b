/*
 * Dashboard screen that shows how many vehicles are in each status (total, running, idle,
 * inactive, no data, stop), plus an alert count. Tapping a status opens the vehicle list for that
 * status, and tapping the alerts opens the alert report. onCreateView binds the views and
 * listeners, then removes the listeners again when the user lacks the needed rights. onResume and
 * a swipe refresh both call loadDashboard, which hides the counters, shows progress and enqueues
 * the request with a YbDashboardCallback. setDashboardDataAfterResponse writes the string count
 * fields into the views and makes them visible again.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.api.data.model.ApiResponse;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.ConnectionUtils;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

import retrofit2.Call;

public class DashboardFragment4 extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    TextView totalText;
    TextView runningText;
    TextView idleText;
    TextView inactiveText;
    TextView noDataText;
    TextView stopText;
    TextView dasAlertText;
    TextView alertLabel;
    private RelativeLayout alertButton;
    private ViewGroup totalLayout;
    private ViewGroup runningLayout;
    private ViewGroup stopLayout;
    private ViewGroup inactiveLayout;
    private ViewGroup idleLayout;
    private ViewGroup noDataLayout;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Counts are kept as the strings received. "0" both seeds them and is the value
     * checkDataAvailable treats as having nothing to show.
     */
    String stopCount = "0";
    String runningCount = "0";
    String inactiveCount = "0";
    String idleCount = "0";
    String noDataCount = "0";
    String totalCount = "0";
    String alertCount = "0";
    /**
     * Chooses in onResume between the "Open" request with sub-user, period and date, and the
     * request sent with only nulls and 0.
     */
    boolean initialLoad = true;

    // Shows the counters once the dashboard data has been received.
    void setDashboardDataAfterResponse() {
        // These views are hidden by loadDashboard while a request runs, so they must be shown
        // again here.
        totalText.setVisibility(View.VISIBLE);
        runningText.setVisibility(View.VISIBLE);
        idleText.setVisibility(View.VISIBLE);
        inactiveText.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.VISIBLE);
        stopText.setVisibility(View.VISIBLE);
        dasAlertText.setVisibility(View.VISIBLE);
        alertLabel.setVisibility(View.VISIBLE);
        // parseInt throws NumberFormatException if totalCount is not a plain integer. Since this
        // comes after the views are made visible but before any text is set, the counters would
        // then show with their old text.
        getDialogHelper().setVehicleCount(Integer.parseInt(totalCount));
        // Each label is the count, a space and the localized status word. For example, a
        // runningCount of "12" becomes "12" followed by the running string. The alert text gets
        // the bare number only.
        totalText.setText("" + totalCount + " " + getHostActivity().getString(R.string.total));
        runningText.setText("" + runningCount + " " + getHostActivity().getString(R.string.running));
        idleText.setText("" + idleCount + " " + getHostActivity().getString(R.string.idle));
        inactiveText.setText("" + inactiveCount + " " + getHostActivity().getString(R.string.inactive));
        noDataText.setText("" + noDataCount + " " + getHostActivity().getString(R.string.no_data));
        stopText.setText("" + stopCount + " " + getHostActivity().getString(R.string.stop));
        dasAlertText.setText(alertCount);
    }

    /** setDashboardDataAfterResponse under the name YbDashboardCallback uses. */
    static void showCounts(DashboardFragment4 dashboard) {
        dashboard.setDashboardDataAfterResponse();
    }

    @Override
    public void onClick(View view) {
        // Every navigation carries the from-dashboard flag and a status value naming the tapped
        // group.
        Bundle bundle = new Bundle();
        bundle.putBoolean(AppConstants.KEY_FROM_DASHBOARD, true);
        switch (view.getId()) {
            case R.id.rl_running:
                // A count of exactly "0" shows a no-data snackbar anchored on the count's text and
                // returns without navigating.
                if (checkDataAvailable(runningText, runningCount)) {
                    bundle.putString("status", "RUNNING");
                } else {
                    return;
                }
                MainActivity.instance.showFragment(AppConstants.VEHICLE_LIST, bundle, true);
                break;
            case R.id.rl_nodata:
                if (checkDataAvailable(noDataText, noDataCount)) {
                    bundle.putString("status", "NODATA");
                } else {
                    return;
                }
                MainActivity.instance.showFragment(AppConstants.VEHICLE_LIST, bundle, true);
                break;
            case R.id.rl_stop:
                if (checkDataAvailable(stopText, stopCount)) {
                    bundle.putString("status", "STOP");
                } else {
                    return;
                }
                MainActivity.instance.showFragment(AppConstants.VEHICLE_LIST, bundle, true);


                break;
            // Total is the one status that opens the list without the zero check.
            case R.id.rl_Total:
                bundle.putString("status", "TOTAL");
                MainActivity.instance.showFragment(AppConstants.VEHICLE_LIST, bundle, true);

                break;

            case R.id.rl_inactive:
                if (checkDataAvailable(inactiveText, inactiveCount)) {
                    bundle.putString("status", "INACTIVE");
                } else {
                    return;
                }
                MainActivity.instance.showFragment(AppConstants.VEHICLE_LIST, bundle, true);
                break;
            case R.id.rl_idle:
                if (checkDataAvailable(idleText, idleCount)) {
                    bundle.putString("status", "IDLE");
                } else {
                    return;
                }
                MainActivity.instance.showFragment(AppConstants.VEHICLE_LIST, bundle, true);
                break;
            // The alert check reads the shown text, trimmed, not the alertCount field. The report
            // opens only with a connection.
            case R.id.txtDasAlert:
            case R.id.imgAlert:
                // setDashboardDataAfterResponse puts only alertCount into dasAlertText. So when
                // alertCount is "0", the trimmed text is "0" and the snackbar appears on the alert
                // button.
                if (checkDataAvailable(alertButton, dasAlertText.getText().toString().trim())) {
                    if (ConnectionUtils.isConnected(getActivity())) {
                        Intent reportIntent = new Intent(getActivity(), AlertReport.class);
                        startActivity(reportIntent, null);
                    } else {
                        ConnectionUtils.showNoConnection(getActivity());
                    }
                } else {
                    return;
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lay_dashboard_sigvtsngt, container, false);
        if (getActivity() != null) {
            // The cast throws ClassCastException if the host is not an AppCompatActivity.
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.DASHBOARD);
            }
        }
        // The views below are bound and their listeners and refresh handler set offline too, so a
        // resume after the connection returns loads into them.
        if (getActivity() != null) {
            getDialogHelper().reset();

            ViewGroup backgroundLayout = (ViewGroup) rootView.findViewById(R.id.img_bg);
            alertButton = (RelativeLayout) rootView.findViewById(R.id.imgAlert);
            totalText = (TextView) rootView.findViewById(R.id.txtTotal);
            runningText = (TextView) rootView.findViewById(R.id.txtRunning);
            idleText = (TextView) rootView.findViewById(R.id.txtIdle);
            inactiveText = (TextView) rootView.findViewById(R.id.txtInactive);
            this.noDataText = (TextView) rootView.findViewById(R.id.txtNodata);
            stopText = (TextView) rootView.findViewById(R.id.txtStop);
            dasAlertText = (TextView) rootView.findViewById(R.id.txtDasAlert);
            alertLabel = (TextView) rootView.findViewById(R.id.lblAlert);

            totalLayout = (ViewGroup) rootView.findViewById(R.id.rl_Total);
            runningLayout = (ViewGroup) rootView.findViewById(R.id.rl_running);
            stopLayout = (ViewGroup) rootView.findViewById(R.id.rl_stop);
            inactiveLayout = (ViewGroup) rootView.findViewById(R.id.rl_inactive);
            idleLayout = (ViewGroup) rootView.findViewById(R.id.rl_idle);
            this.noDataLayout = (ViewGroup) rootView.findViewById(R.id.rl_nodata);

            // Every counter group and the alert button share this fragment as listener; onClick
            // tells them apart by view id.
            totalLayout.setOnClickListener(this);
            runningLayout.setOnClickListener(this);
            idleLayout.setOnClickListener(this);
            inactiveLayout.setOnClickListener(this);
            this.noDataLayout.setOnClickListener(this);
            stopLayout.setOnClickListener(this);
            alertButton.setOnClickListener(this);


            // The layout may lack the refresh view, hence the null check. onRefresh touches
            // swipeRefresh unchecked, which holds because onRefresh can only be reached through
            // the listener set here.
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
            if (swipeRefresh != null) {
                swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                        ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                        ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
                swipeRefresh.setOnRefreshListener(this);
            }

            // Without these rights the counters and the alerts are not clickable.
            if (!AppConstants.userRights.contains("1243")) {

                // Listeners are set first and then cleared here, so only users whose rights list
                // contains this entry keep tappable counters.
                totalLayout.setOnClickListener(null);
                runningLayout.setOnClickListener(null);
                idleLayout.setOnClickListener(null);
                inactiveLayout.setOnClickListener(null);
                noDataLayout.setOnClickListener(null);
                stopLayout.setOnClickListener(null);
            }

            // The alert button has its own right, separate from the counters.
            if (!AppConstants.userRights.contains("1212")) {
                alertButton.setOnClickListener(null);
            }
        }

        return rootView;
    }

    /**
     * type, subUserId, periodType, periodValue and customDate go unchanged into getDashboardData,
     * after the user id, a null and false.
     */
    private void loadDashboard(String type, String subUserId, String periodType, int periodValue, String customDate) {
        // Counters are hidden while loading so old numbers are not shown as current; the redraw
        // after the reply makes them visible again.
        totalText.setVisibility(View.INVISIBLE);
        runningText.setVisibility(View.INVISIBLE);
        idleText.setVisibility(View.INVISIBLE);
        inactiveText.setVisibility(View.INVISIBLE);
        noDataText.setVisibility(View.INVISIBLE);
        stopText.setVisibility(View.INVISIBLE);
        dasAlertText.setVisibility(View.INVISIBLE);
        alertLabel.setVisibility(View.INVISIBLE);

        showProgress(true);

        // If building or enqueuing the call throws, the exception is only printed and the counters
        // stay hidden.
        try {
            Call<b.h.a.a.c.c_2> dbResponse = getViewModel().getDashboardData("getDashboardData", getDialogHelper().getUserId(),
                    null,
                    false,
                    type,
                    subUserId,
                    periodType,
                    periodValue,
                    customDate);
            dbResponse.enqueue(new YbDashboardCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The comparison is exact string equality, so "00" or " 0" count as data and let the tap
     * through.
     */
    private boolean checkDataAvailable(View button, String count) {
        if (count.equals("0")) {
            AppUtils.showSnackbar(button, getHostActivity().getString(R.string.nodata_available));
            return false;
        } else return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // When offline, no request is made and the counters keep whatever they last showed;
            // only the keyboard is hidden.
            if (isNetworkAvailable()) {
                if (initialLoad) {
                    loadDashboard("Open", getDialogHelper().getSubUserId(), "Overview", 0, getDialogHelper().getCustomDate());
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
    public void onAttach(Context ctxt) {
        // Stores the host as the activity field before the superclass runs. The cast throws if the
        // context is not a FragmentActivity.
        activity = (android.support.v4.app.FragmentActivity) ctxt;
        super.onAttach(ctxt);
    }

    @Override
    public void onRefresh() {
        try {
            if (isNetworkAvailable()) {
                // A refresh always sends "Reset" with the sub-user and custom date, whatever
                // initialLoad says.
                loadDashboard("Reset", getDialogHelper().getSubUserId(), "Overview", 0, getDialogHelper().getCustomDate());
            } else {
                hideKeyboard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The refresh spinner is stopped right after the request is enqueued, not when the reply
        // arrives.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
