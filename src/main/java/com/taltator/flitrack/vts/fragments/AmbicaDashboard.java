/*
 * Shows a dashboard of vehicle status counts, held as strings and written into seven text tiles.
 * onCreateView finds the views, sets the action bar title, wires the tile clicks and swipe
 * refresh, then removes tile listeners when the permissions list lacks the needed codes. onResume
 * and onRefresh call loadDashboardData, which queues a request with a DashboardDataCallback2 built
 * on this fragment, and setDashboardDataAfterResponse copies the count fields into the tiles. A
 * tap on a tile with a nonzero count opens DashboardDetailFragment for that status, or AlertReport
 * for the alert tile; a zero count shows a snackbar instead.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

public class AmbicaDashboard extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created fresh in each onCreateView and reused by every showStatusList call, which overwrites
     * its "status" entry and hands the same instance to each new detail fragment.
     */
    private Bundle mBundle;
    private FragmentManager fragmentManager;
    private View rootView;
    private SwipeRefreshLayout swipeRefresh;

    TextView tvTotal;
    TextView tvRunning;
    TextView tvIdle;
    TextView tvStop;
    TextView tvInActive;
    TextView tvAlert;
    ProgressBar progressBar;
    TextView tvNoData;

    /**
     * Counts are kept as text, exactly as the tiles show them. They start at "0", so a tap before
     * any load finishes shows the no-data snackbar.
     */
    String totalCount = "0", runningCount = "0", stopCount = "0", idleCount = "0", inactiveCount = "0", noDataCount = "0", alertCount = "0";
    Unbinder unbinder;
    /**
     * While true, onResume() asks for "Open" with the helper's unit and project ids. Otherwise every
     * optional request field is sent as null.
     */
    boolean firstLoad = true;

    public AmbicaDashboard() {
        // Required empty public constructor
    }

    // Writes the loaded counts into the dashboard tiles
    static void showCounts(AmbicaDashboard dashboard) {
        // Needs the text views found in onCreateView, which assigns them whether or not the device
        // was online at view creation.
        dashboard.tvTotal.setText(dashboard.totalCount);
        dashboard.tvRunning.setText(dashboard.runningCount);
        dashboard.tvStop.setText(dashboard.stopCount);
        dashboard.tvIdle.setText(dashboard.idleCount);
        dashboard.tvInActive.setText(dashboard.inactiveCount);
        dashboard.tvNoData.setText(dashboard.noDataCount);
        dashboard.tvAlert.setText(dashboard.alertCount);
    }

    /** showCounts for this fragment, under the name DashboardDataCallback2 uses. */
    void setDashboardDataAfterResponse() {
        showCounts(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment adds no items to the activity's options menu.
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.ambica_dashboard, container, false);

        mBundle = new Bundle();

        if (getActivity() != null) {
            // The cast assumes the host is an AppCompatActivity; the title is left alone when that
            // activity has no support action bar.
            AppCompatActivity m = (AppCompatActivity) getActivity();
            android.support.v7.app.ActionBar actionBar = m.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.DASHBOARD);
            }
        }

        // Views, listeners and fragmentManager are set offline too, so a resume after the
        // connection returns loads into them and the tiles respond.
        if (getActivity() != null) {

            fragmentManager = getActivity().getSupportFragmentManager();
            getHelper().onDashboardShown();


            progressBar = rootView.findViewById(R.id.progress_bar);
            tvTotal = rootView.findViewById(R.id.tv_total);
            tvRunning = rootView.findViewById(R.id.tv_running);
            tvIdle = rootView.findViewById(R.id.tv_idle);
            tvStop = rootView.findViewById(R.id.tv_stop);
            tvInActive = rootView.findViewById(R.id.tv_inactive);
            tvNoData = rootView.findViewById(R.id.tv_no_data);
            tvAlert = rootView.findViewById(R.id.tv_alert);

            // Every tile is wired first so the rights checks below can take listeners away; wiring
            // after those checks would undo them.
            rootView.findViewById(R.id.vg_total).setOnClickListener(this);
            rootView.findViewById(R.id.vg_moving).setOnClickListener(this);
            rootView.findViewById(R.id.vg_idle).setOnClickListener(this);
            rootView.findViewById(R.id.vg_stop).setOnClickListener(this);
            rootView.findViewById(R.id.vg_in_active).setOnClickListener(this);
            rootView.findViewById(R.id.vg_alert).setOnClickListener(this);


            // Swipe Refresh
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
            // The refresh listener is registered only when the layout has this view, which is why
            // onRefresh can use swipeRefresh without a null check.
            if (swipeRefresh != null) {
                swipeRefresh.setColorSchemeColors(
                        ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                        ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                        ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
                swipeRefresh.setOnRefreshListener(this);
            }

            // Rights Binding
            if (!AppConstants.permissions.contains("1243")) {
                // Without right 1243, all six tiles lose their listener, the alert tile included,
                // so taps on them do nothing.
                rootView.findViewById(R.id.vg_total).setOnClickListener(null);
                rootView.findViewById(R.id.vg_moving).setOnClickListener(null);
                rootView.findViewById(R.id.vg_idle).setOnClickListener(null);
                rootView.findViewById(R.id.vg_stop).setOnClickListener(null);
                rootView.findViewById(R.id.vg_in_active).setOnClickListener(null);
                rootView.findViewById(R.id.vg_alert).setOnClickListener(null);
            }

            // Right 1212 governs only the alert tile: with 1243 but not 1212, the status tiles
            // still open lists while the alert tile stays inert.
            if (!AppConstants.permissions.contains("1212")) {
                rootView.findViewById(R.id.vg_alert).setOnClickListener(null);
            }
        }

        // unbinder is assigned on both branches, so onDestroyView() can release it even after an offline
        // start.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {

        // While offline, every tap only shows the network error, whatever the counts are.
        if (isNetworkAvailable()) {

            switch (v.getId()) {

                case R.id.vg_total:
                    // For example, totalCount "12" opens the TOTAL list, while "0", "" or null
                    // shows the no-data snackbar. The test compares text, so "00" would pass.
                    if (hasValue(totalCount)) {
                        showStatusList("TOTAL");
                    }
                    else {
                        AppUtils.showSnackbar(v, getActivityContext().getString(R.string.nodata_available));
                    }
                    break;

                case R.id.vg_moving:
                    if (hasValue(runningCount)) {
                        showStatusList("RUNNING");
                    }
                    else {
                        AppUtils.showSnackbar(v, getActivityContext().getString(R.string.nodata_available));
                    }
                    break;

                case R.id.vg_idle:
                    if (hasValue(idleCount)) {
                        showStatusList("IDLE");
                    }
                    else {
                        AppUtils.showSnackbar(v, getActivityContext().getString(R.string.nodata_available));
                    }
                    break;

                case R.id.vg_stop:
                    if (hasValue(stopCount)) {
                        showStatusList("STOP");
                    }
                    else {
                        AppUtils.showSnackbar(v, getActivityContext().getString(R.string.nodata_available));
                    }
                    break;

                case R.id.vg_in_active:
                    if (hasValue(inactiveCount)) {
                        showStatusList("INACTIVE");
                    }
                    else {
                        AppUtils.showSnackbar(v, getActivityContext().getString(R.string.nodata_available));
                    }
                    break;

                case R.id.vg_alert:
                    // The alert tile tests only for the exact text "0", unlike hasValue, and
                    // repeats the network check before it starts AlertReport.
                    if (alertCount.equals("0")) {
                        AppUtils.showSnackbar(v, getActivityContext().getString(R.string.nodata_available));
                    }
                    else if (isNetworkAvailable()) {
                        startActivity(new Intent(getActivity(), AlertReport.class),
                                null);
                    }
                    else {
                        showNetworkError();
                    }
                    break;
            }

        } else {
            showNetworkError();

        }
    }

    /**
     * The caller's arguments go straight into getDashboardData; only the user id comes from the
     * helper here. The progress bar is shown before the call is queued.
     */
    private void loadDashboardData(String mOpenReset, String mUnitId, String mOverview, int st_time, String s) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            getApiService().getDashboardData("getDashboardData",
                    getHelper().getUserId(), null, false,
                    mOpenReset, mUnitId, mOverview, st_time, s)
                    .enqueue(new DashboardDataCallback2(this));
        } catch (Exception e) {
            // A failure while building or queuing the call is printed and swallowed, so no
            // callback is registered for that attempt.
            e.printStackTrace();
        }
    }

    private boolean hasValue(String status) {
       return status != null && !status.equals("") && !status.equals("0");
    }


    private void showStatusList(String selectedName) {

        DashboardDetailFragment fragment = new DashboardDetailFragment();

        getHelper().setFilterText("");

        mBundle.putString("status", selectedName);
        mBundle.putBoolean(AppConstants.fromDashboard, true);
        fragment.setArguments(mBundle);

        // Needs fragmentManager, which onCreateView sets only when an activity is attached. The
        // transaction replaces whatever is in frame_container and goes on the back stack, so Back
        // pops it and shows this dashboard again.
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the same binding twice throws IllegalStateException, as the binding's unbind()
        // shows.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including a return from a detail list or from AlertReport, so the
        // counts are requested again each time this fragment comes back to the front.
        if (isNetworkAvailable()) {
            if (firstLoad)
                loadDashboardData("Open", getHelper().getUnitId(), "Overview", 0, getHelper().getProjectId());
            else
                loadDashboardData(null, null, null, 0, null);
        } else {
            showNetworkError();

        }
    }

    @Override
    public void onRefresh() {
        if (isNetworkAvailable()) {
            // A pull sends "Reset" where the first-load resume sends "Open"; the other fields are
            // the same.
            loadDashboardData("Reset", getHelper().getUnitId(), "Overview", 0, getHelper().getProjectId());
        } else {
            showNetworkError();
        }
        // The swipe spinner is stopped at once, before any response arrives; progressBar shows the
        // load instead.
        swipeRefresh.setRefreshing(false);
    }
}
