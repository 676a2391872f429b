/*
 * Shows vehicle status counters (total, running, idle, stop, inactive, no data) and an alert
 * count, and turns taps on them into navigation. onResume and pull-to-refresh call loadDashboard,
 * which hides the counters, starts the loading animation and enqueues the dashboard request with a
 * DashboardCallback for this fragment. showDashboardCounts makes the counters visible again and
 * fills them from the String count fields. onClick reads those same fields to refuse a tap on a
 * zero counter; otherwise it opens the vehicle-status screen with the chosen status, or the alert
 * report. The user's rights decide in onCreateView whether counters and the alert icon react to
 * taps.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.res.ResourcesCompat;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.ConnectionUtils;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

public class DashboardFragment2 extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    TextView totalView;
    TextView runningView;
    TextView idleView;
    TextView inactiveView;
    TextView noDataView;
    TextView stopView;
    TextView alertCountView;
    TextView alertLabelView;
    ImageView circleImageView;

    private ImageView alertImageView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Counts are kept as strings exactly as they are shown. They start at "0", so before any load
     * every counter tap except total shows the no-data snackbar.
     */
    String stopCount = "0";
    String runningCount = "0";
    String inactiveCount = "0";
    String idleCount = "0";
    String noDataCount = "0";
    String totalCount = "0";
    String alertCountText = "0";
    /**
     * Decides which request onResume() sends. When true it sends an "Open" request with the overview
     * parameters; when false it sends one with every argument null.
     */
    boolean loadPending = true;

    // Shows the counters again once the dashboard data has been loaded.
    void showDashboardCounts() {
        totalView.setVisibility(View.VISIBLE);
        runningView.setVisibility(View.VISIBLE);
        idleView.setVisibility(View.VISIBLE);
        inactiveView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.VISIBLE);
        stopView.setVisibility(View.VISIBLE);
        alertCountView.setVisibility(View.VISIBLE);
        alertLabelView.setVisibility(View.VISIBLE);
        alertCountView.setText(alertCountText);
        // totalCount must be a plain integer string. A value like "12 " or "" makes parseInt throw
        // NumberFormatException after the views are made visible but before any counter text is
        // set.
        getDialogHelper().setVehicleCount(Integer.parseInt(totalCount));
        setCountText(totalView, totalCount, getHostActivity().getString(R.string.total));
        setCountText(runningView, runningCount, getHostActivity().getString(R.string.running));
        setCountText(inactiveView, inactiveCount, getHostActivity().getString(R.string.inactive));
        setCountText(idleView, idleCount, getHostActivity().getString(R.string.idle));
        setCountText(stopView, stopCount, getHostActivity().getString(R.string.stop));
        setCountText(noDataView, noDataCount, getHostActivity().getString(R.string.no_data));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dashboard, container, false);
        setToolbarTitle(getHostActivity().getString(R.string.DASHBOARD));
        getDialogHelper().onDashboardShown();

        ViewGroup imgBg = rootView.findViewById(R.id.img_bg);
        circleImageView = rootView.findViewById(R.id.imgCircle);
        alertImageView = rootView.findViewById(R.id.imgAlert);

        totalView = rootView.findViewById(R.id.txtTotal);
        runningView = rootView.findViewById(R.id.txtRunning);
        idleView = rootView.findViewById(R.id.txtIdle);
        inactiveView = rootView.findViewById(R.id.txtInactive);
        noDataView = rootView.findViewById(R.id.txtNodata);
        stopView = rootView.findViewById(R.id.txtStop);
        alertCountView = rootView.findViewById(R.id.txtDasAlert);
        alertLabelView = rootView.findViewById(R.id.lblAlert);


        // Each counter and the alert icon first get this fragment as listener, and the rights
        // checks below then remove listeners. Swapping the two blocks would leave taps enabled for
        // users without the rights.
        totalView.setOnClickListener(this);
        runningView.setOnClickListener(this);
        idleView.setOnClickListener(this);
        inactiveView.setOnClickListener(this);
        noDataView.setOnClickListener(this);
        stopView.setOnClickListener(this);
        alertImageView.setOnClickListener(this);


        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh);

        // The layout may lack swipeRefresh. In that case no refresh listener is set, so onRefresh,
        // which uses swipeRefreshLayout without a null check, is not reached through it.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null), ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
            swipeRefreshLayout.setOnRefreshListener(this);
        }


        // Without right "1243" the six counters keep their text but ignore taps. The alert icon is
        // governed separately by "1212".
        if (!AppConstants.userRights.contains("1243")) {
            totalView.setOnClickListener(null);
            runningView.setOnClickListener(null);
            idleView.setOnClickListener(null);
            inactiveView.setOnClickListener(null);
            noDataView.setOnClickListener(null);
            stopView.setOnClickListener(null);
        }

        if (!AppConstants.userRights.contains("1212"))
        {
            alertImageView.setOnClickListener(null);
        }


        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the cases that break reach openScreen. Every path that returns, including the alert
        // and default cases, opens nothing at the end.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Total is the only counter that navigates without checkHasData, so it opens the
            // screen even when totalCount is "0".
            case R.id.txtTotal:
                bundle.putString("status", "TOTAL");
                bundle.putBoolean(AppConstants.KEY_FROM_DASHBOARD, true);
                break;
            case R.id.txtRunning:
                if (checkHasData(runningCount)) {
                    bundle.putString("status", "RUNNING");
                    bundle.putBoolean(AppConstants.KEY_FROM_DASHBOARD, true);
                } else
                    return;
                break;
            case R.id.txtIdle:
                if (checkHasData(idleCount)) {
                    bundle.putString("status", "IDLE");
                    bundle.putBoolean(AppConstants.KEY_FROM_DASHBOARD, true);
                } else
                    return;
                break;
            case R.id.txtStop:
                if (checkHasData(stopCount)) {
                    bundle.putString("status", "STOP");
                    bundle.putBoolean(AppConstants.KEY_FROM_DASHBOARD, true);
                } else
                    return;
                break;
            case R.id.txtInactive:
                if (checkHasData(inactiveCount)) {
                    bundle.putString("status", "INACTIVE");
                    bundle.putBoolean(AppConstants.KEY_FROM_DASHBOARD, true);
                } else
                    return;
                break;
            case R.id.txtNodata:
                if (checkHasData(noDataCount)) {
                    bundle.putString("status", "NODATA");
                    bundle.putBoolean(AppConstants.KEY_FROM_DASHBOARD, true);
                } else
                    return;
                break;
            case R.id.txtDasAlert:
            case R.id.imgAlert:
                // The alert count is read from the view's text rather than from alertCountText, so
                // it is whatever the view last showed.
                if (checkHasData(alertCountView.getText().toString().trim())) {
                    if (ConnectionUtils.isConnected(getActivity())) {
                        // With a connection the alert report opens; without one a no-connection
                        // dialog is shown. Either way the method then returns before openScreen.
                        startActivity(new Intent(getActivity(), AlertReport.class), null);
                    } else {
                        ConnectionUtils.showNoConnectionDialog(getActivity());
                    }
                }

                return;
            default:
                return;
        }
        // Every counter that gets here passes a bundle with its status and KEY_FROM_DASHBOARD set
        // to true.
        MainActivity.instance.openScreen(AppConstants.VEHICLE_STATUS_SCREEN, bundle, true);
    }

    private void setCountText(TextView view, String value, String title) {
        // For example, value "12" and title "Running" give "12\nRunning". The span covers indices
        // 0 to 2, so only "12" is drawn at 50 px and the title keeps the view's own size.
        String realValue = value + "\n" + title;
        Spannable spannable = new SpannableString(realValue);
        spannable
                .setSpan(new AbsoluteSizeSpan(50), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }


    private void loadDashboard(String RequestType, String RequestValue, String DashBoardList, int DASHBOARD_ID, String TOKEN) {
        // The animation is attached and started before the request, and the counters stay hidden
        // until showDashboardCounts runs.
        Animation loading = AnimationUtils.loadAnimation(getActivity(), R.anim.dashboard_loading);
        circleImageView.setAnimation(loading);
        loading.start();

        totalView.setVisibility(View.INVISIBLE);
        runningView.setVisibility(View.INVISIBLE);
        idleView.setVisibility(View.INVISIBLE);
        inactiveView.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.INVISIBLE);
        stopView.setVisibility(View.INVISIBLE);
        alertCountView.setVisibility(View.INVISIBLE);
        alertLabelView.setVisibility(View.INVISIBLE);


        try {
            // Arguments are passed on unchanged, so onResume's second branch sends null for every
            // string. The reply goes to DashboardCallback. An exception while building or
            // enqueuing is only printed, which leaves the counters hidden.
            getViewModel().callApi("getDashboardData", getDialogHelper().getUserId(), null, false, RequestType, RequestValue, DashBoardList,
                    DASHBOARD_ID, TOKEN).enqueue(new DashboardCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkHasData(String value) {
        // This is an exact string compare. Only "0" counts as empty, so " 0" or "00" pass, and a
        // null value throws NullPointerException.
        if (value.equals("0")) {

            // The snackbar is anchored to circleImageView, which must already be set by
            // onCreateView.
            AppUtils.showSnackbar(circleImageView, getHostActivity().getString(R.string.nodata_available));
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // This runs on every resume, not only the first, so coming back to the dashboard
            // reloads it. Offline, the keyboard is hidden and the counters keep their current
            // state.
            if (isNetworkAvailable()) {
                if (loadPending) {
                    loadDashboard("Open", getDialogHelper().getRequestValue(), "Overview", 0, getDialogHelper().getToken());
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
    public void onAttach(Context context) {
        // The context must be a FragmentActivity, or this cast throws ClassCastException. It is
        // stored before super.onAttach runs.
        this.activity = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onRefresh() {
        try {
            if (isNetworkAvailable()) {
                // Refresh sends "Reset" where onResume sends "Open". The other arguments match
                // onResume's loadPending branch.
                loadDashboard("Reset", getDialogHelper().getRequestValue(), "Overview", 0, getDialogHelper().getToken());
            } else {
                hideKeyboard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs right after the request is enqueued, so the spinner stops before the reply arrives.
        // It also runs offline and after an exception.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
