/*
 * Shows the fleet status dashboard as six count labels, each tapping through to a filtered status
 * screen or, for alerts, the alert report. onResume and pull-to-refresh hide the labels and
 * enqueue a dashboard request. Its callback, DashboardFragmentCallback, writes the count fields
 * and then calls showCounts to reveal and format them. The needsLoad flag, cleared by that
 * callback, decides whether the request carries the "Open" session arguments or nulls.
 * onCreateView attaches click listeners, then removes them for users who lack the matching rights
 * codes.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.ConnectionUtils;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.flitrack.vts.widgets.VerticalTextView;
import com.taltator.radar.vts.R;

public class DashboardFragment3 extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    TextView totalText;
    TextView runningText;
    TextView idleText;
    TextView inactiveText;
    TextView stopText;
    TextView alertText;
    /**
     * Counts are kept as the server's strings and start at "0", so hasData blocks every tap that
     * checks it until a reply has filled them.
     */
    String stopCount = "0";
    String runningCount = "0";
    String inactiveCount = "0";
    String idleCount = "0";
    String noDataCount = "0";
    String totalCount = "0";
    String alertCount = "0";
    /**
     * True until the first reply arrives; while it is true, onResume sends "Open" with id,
     * "Overview" and token instead of nulls.
     */
    boolean needsLoad = true;
    private View alertCard;
    private View totalCard;
    private View stopCard;
    private View inactiveCard;
    private View runningCard;
    private View idleCard;
    private SwipeRefreshLayout swipeRefresh;


    /**
     * Called by the callback after the count fields are set, and undoes the hiding done in
     * loadDashboard. Integer.parseInt throws NumberFormatException if TOTAL is not a plain
     * integer, which leaves the labels visible but unformatted.
     */
    static void showCounts(DashboardFragment3 fragment) {
        fragment.totalText.setVisibility(View.VISIBLE);
        fragment.runningText.setVisibility(View.VISIBLE);
        fragment.idleText.setVisibility(View.VISIBLE);
        fragment.inactiveText.setVisibility(View.VISIBLE);
        fragment.stopText.setVisibility(View.VISIBLE);
        fragment.alertText.setVisibility(View.VISIBLE);

        fragment.alertText.setText(fragment.alertCount);

        fragment.getDialogHelper().setTotalVehicles(Integer.parseInt(fragment.totalCount));

        // Each label becomes the count above its translated name, for example "12" on one line and
        // "Total" beneath it.
        fragment.setCountText(fragment.totalText, fragment.totalCount, fragment.getHostActivity().getString(R.string.total));
        fragment.setCountText(fragment.runningText, fragment.runningCount, fragment.getHostActivity().getString(R.string.running));
        fragment.setCountText(fragment.inactiveText, fragment.inactiveCount, fragment.getHostActivity().getString(R.string.inactive));
        fragment.setCountText(fragment.idleText, fragment.idleCount, fragment.getHostActivity().getString(R.string.idle));
        fragment.setCountText(fragment.stopText, fragment.stopCount, fragment.getHostActivity().getString(R.string.stop));
        fragment.setCountText(fragment.alertText, fragment.alertCount, fragment.getHostActivity().getString(R.string.alert));
    }

    @Override
    public void onClick(View v) {
        // The bundle is filled for each card and handed to the status screen at the end; cases
        // that return instead never navigate.
        Bundle bundle = new Bundle();
        switch (v.getId()) {

            // Total navigates even when its count is "0", since it skips the hasData check.
            case R.id.view_total:
                bundle.putString("status", "TOTAL");
                bundle.putBoolean(AppConstants.KEY_IS_FILTERED, true);

                break;
            case R.id.view_alert:
                // Alerts open AlertReport directly rather than the status screen, and only with a
                // non-zero count and a connection; the return skips the navigation below in every
                // case.
                if (hasData(alertCount)) {
                    if (ConnectionUtils.isConnected(getActivity())) {
                        startActivity(new Intent(getActivity(), AlertReport.class), null);
                    } else {
                        ConnectionUtils.showNoConnection(getActivity());
                    }
                }
                return;
            case R.id.view_inactive:
                if (hasData(inactiveCount)) {
                    bundle.putString("status", "INACTIVE");
                    bundle.putBoolean(AppConstants.KEY_IS_FILTERED, true);
                } else {

                    return;
                }

                break;
            case R.id.view_running:
                if (hasData(runningCount)) {
                    bundle.putString("status", "RUNNING");
                    bundle.putBoolean(AppConstants.KEY_IS_FILTERED, true);
                } else {

                    return;
                }

                break;
            case R.id.view_idle:
                if (hasData(idleCount)) {
                    bundle.putString("status", "IDLE");
                    bundle.putBoolean(AppConstants.KEY_IS_FILTERED, true);
                } else {

                    return;
                }

                break;
            case R.id.txtNodata:
                if (hasData(noDataCount)) {
                    bundle.putString("status", "NODATA");
                    bundle.putBoolean(AppConstants.KEY_IS_FILTERED, true);
                } else {

                    return;
                }

                break;
            case R.id.view_stop:
                if (hasData(stopCount)) {
                    bundle.putString("status", "STOP");
                    bundle.putBoolean(AppConstants.KEY_IS_FILTERED, true);
                } else {

                    return;
                }


                break;
            default:
                return;


        }


        // Reached only through a break, with status set to one of TOTAL, INACTIVE, RUNNING, IDLE,
        // NODATA or STOP and the filtered flag true.
        MainActivity.instance.showFragment(AppConstants.STATUS_SCREEN,
                bundle, true);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.samtracker_dashboard, container, false);
        setActionBarTitle(getHostActivity().getString(R.string.DASHBOARD));

        getDialogHelper().refresh();
        ViewGroup imageBackground = (ViewGroup) view
                .findViewById(R.id.img_bg);


        totalText = (TextView) view.findViewById(R.id.txtTotal);
        runningText = (TextView) view.findViewById(R.id.txtRunning);
        idleText = (TextView) view.findViewById(R.id.txtIdle);
        inactiveText = (TextView) view.findViewById(R.id.txtInactive);
        VerticalTextView verticalTextView = (VerticalTextView) view.findViewById(R.id.tv_support_no);
        stopText = (TextView) view.findViewById(R.id.txtStop);
        alertText = (TextView) view.findViewById(R.id.txtDasAlert);
        alertCard = view.findViewById(R.id.view_alert);
        totalCard = view.findViewById(R.id.view_total);
        stopCard = view.findViewById(R.id.view_stop);
        inactiveCard = view.findViewById(R.id.view_inactive);
        runningCard = view.findViewById(R.id.view_running);
        idleCard = view.findViewById(R.id.view_idle);

        // Every count text and card except the alert text gets this fragment as its click
        // listener. The rights checks below remove these listeners again, so the checks must stay
        // after these calls.
        totalText.setOnClickListener(this);
        runningText.setOnClickListener(this);
        idleText.setOnClickListener(this);
        inactiveText.setOnClickListener(this);
        stopText.setOnClickListener(this);
        totalCard.setOnClickListener(this);
        alertCard.setOnClickListener(this);
        stopCard.setOnClickListener(this);
        inactiveCard.setOnClickListener(this);
        runningCard.setOnClickListener(this);
        idleCard.setOnClickListener(this);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        // The layout may lack the refresh view, and the listener is set only when it exists, so
        // onRefresh never runs without it.
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
            swipeRefresh.setOnRefreshListener(this);
        }

        Typeface myTypeface = Typeface.createFromAsset(getHostActivity().getAssets(), "BankGthd.ttf");
        verticalTextView.setTypeface(myTypeface);
        // the user's rights codes decide which counts stay clickable
        if (!AppConstants.USER_RIGHTS.contains("1243")) {
            totalText.setOnClickListener(null);
            runningText.setOnClickListener(null);
            idleText.setOnClickListener(null);
            inactiveText.setOnClickListener(null);
            stopText.setOnClickListener(null);
            totalCard.setOnClickListener(null);
            runningCard.setOnClickListener(null);
            idleCard.setOnClickListener(null);
            inactiveCard.setOnClickListener(null);
            stopCard.setOnClickListener(null);

        }
        // The alert card is governed by its own code, separately from the status cards above.
        if (!AppConstants.USER_RIGHTS.contains("1212")) {


            alertCard.setOnClickListener(null);
        }
        return view;
    }

    /**
     * Only the leading count is drawn at an absolute size of 50 pixels, for example the first 2
     * characters of "12\nTotal". The label keeps the view's own size.
     */
    private void setCountText(TextView view, String totalCount, String total) {
        SpannableString spannableString = new SpannableString(totalCount + "\n" + total);

        AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(50);

        spannableString.setSpan(span2, 0, totalCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * Hides all six labels until the callback's showCounts shows them again, so after a failed
     * call or a non-SUCCESS reply they stay hidden. The request runs asynchronously, so this
     * returns before any reply, and an exception while building the request is only printed.
     */
    private void loadDashboard(String reset, String id, String overview, int i, String token) {

        totalText.setVisibility(View.INVISIBLE);
        runningText.setVisibility(View.INVISIBLE);
        idleText.setVisibility(View.INVISIBLE);
        inactiveText.setVisibility(View.INVISIBLE);
        stopText.setVisibility(View.INVISIBLE);
        alertText.setVisibility(View.INVISIBLE);

        try {
            getViewModel().getDashboardData("getDashboardData", getDialogHelper().getUserId(), null, false, reset, id,
                    overview, i, token).enqueue(new DashboardFragmentCallback(this));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares text, so only exactly "0" counts as empty, while "00" or "" pass. On "0" a no-data
     * message is shown, anchored to the alert card whichever card was tapped.
     */
    private boolean hasData(String count) {
        if (count.equals("0")) {
            AppUtils.showMessage(alertCard, getHostActivity().getString(R.string.nodata_available));
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // Without a network nothing is requested, and the labels keep their last values and
            // visibility.
            if (isNetworkAvailable()) {
                if (needsLoad) {
                    loadDashboard("Open", getDialogHelper().getId(),
                            "Overview", 0, getDialogHelper().getToken());
                } else {
                    // After the first reply needsLoad is false, so later resumes send null reset,
                    // id, overview and token.
                    loadDashboard(null, null,
                            null, 0, null);
                }

            } else {
                hideKeyboard();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach; the cast throws ClassCastException if the host is not a
        // FragmentActivity.
        activity = (FragmentActivity) context;
        super.onAttach(context);

    }

    @Override
    public void onRefresh() {
        try {
            if (isNetworkAvailable()) {
                // A pull always sends "Reset" with the session id and token, whatever needsLoad
                // holds.
                loadDashboard("Reset", getDialogHelper().getId(),
                        "Overview", 0, getDialogHelper().getToken());

            } else {
                hideKeyboard();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        // Runs right after the request is enqueued, so the spinner stops before any reply arrives.
        // swipeRefresh is non-null here because this listener is registered only when the view was
        // found.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
