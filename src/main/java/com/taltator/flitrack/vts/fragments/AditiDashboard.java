/*
 * Shows fleet counts per vehicle status as coloured tiles and sends taps on them to detail
 * screens. onCreateView binds the tile views, wires clicks and pull-to-refresh, then removes click
 * handling from tiles the user's rights do not allow. Counts are requested through the view model
 * with an AditiDashboardCallback each time the fragment resumes and on each pull-to-refresh.
 * onClick decides from the text currently shown in a tile whether to open DashboardDetailFragment
 * with a status argument, open the alert report, or show a snackbar.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

import java.util.Objects;

/*
 * This fragment shows the overview of VehiclesData.
 */
public class AditiDashboard extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tile text views; onClick reads their current text to decide whether a tile has any vehicles.
     */
    TextView totalView, runningView, inactiveView, stopView, idleView, noDataView, alertView;
    private SwipeRefreshLayout swipeRefresh;
    private View rootView;
    private FragmentManager fragmentManager;
    String totalCount = "0", runningCount = "0", stopCount = "0", inactiveCount = "0", idleCount = "0", noDataCount = "0", alertCount = "0";
    /**
     * Chooses the request in onResume: while true the load is sent with the "Open" action and the
     * user's ids, otherwise with all-null parameters.
     */
    boolean firstLoad = true;
    ProgressBar progressBar;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.aditi_dashboard, container, false);

        // Taken from the host activity, so detail screens replace the activity's frame_container
        // rather than a child container.
        fragmentManager = getActivity().getSupportFragmentManager();

        if (getActivity() != null) {
            // The cast assumes the host is an AppCompatActivity.
            ActionBar actionBar = (((AppCompatActivity) getActivity()).getSupportActionBar());
            if (actionBar != null) actionBar.setTitle(R.string.DASHBOARD);
        }

        totalView = (TextView) rootView.findViewById(R.id.tvTotal);
        progressBar = rootView.findViewById(R.id.pbDashboard);
        runningView = (TextView) rootView.findViewById(R.id.tvRunning);
        inactiveView = (TextView) rootView.findViewById(R.id.tvInactive);
        stopView = (TextView) rootView.findViewById(R.id.tvStop);
        idleView = (TextView) rootView.findViewById(R.id.tvIdle);
        noDataView = (TextView) rootView.findViewById(R.id.tvNoData);
        alertView = (TextView) rootView.findViewById(R.id.tvAlert);

        // Every tile starts with this fragment as its listener; the rights checks below may take
        // some of them away again.
        rootView.findViewById(R.id.vgTotal).setOnClickListener(this);
        rootView.findViewById(R.id.vgRunning).setOnClickListener(this);
        rootView.findViewById(R.id.vgStop).setOnClickListener(this);
        rootView.findViewById(R.id.vgInactive).setOnClickListener(this);
        rootView.findViewById(R.id.vgIdle).setOnClickListener(this);
        rootView.findViewById(R.id.vgNoData).setOnClickListener(this);
        rootView.findViewById(R.id.vgAlert).setOnClickListener(this);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        // The refresh view is null-checked, so pull-to-refresh is wired only when the layout
        // provides it.
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
            swipeRefresh.setOnRefreshListener(this);
        }

        // without these rights the tiles are not clickable
        if (!AppConstants.userRights.contains("1243")) {
            rootView.findViewById(R.id.vgTotal).setOnClickListener(null);
            rootView.findViewById(R.id.vgRunning).setOnClickListener(null);
            rootView.findViewById(R.id.vgStop).setOnClickListener(null);
            rootView.findViewById(R.id.vgInactive).setOnClickListener(null);
            rootView.findViewById(R.id.vgIdle).setOnClickListener(null);
            rootView.findViewById(R.id.vgNoData).setOnClickListener(null);
        }

        // The alert tile has its own right, "1212", so a user may open alerts without opening
        // vehicle lists, or the reverse.
        if (!AppConstants.userRights.contains("1212")) {
            rootView.findViewById(R.id.vgAlert).setOnClickListener(null);
        }

        // Status counts sit on filled ovals in their status colour, while the alert tile gets a
        // rectangle with 8-pixel rounded corners across the whole layout.
        setRoundedBackground(runningView, ContextCompat.getColor(getActivity(), R.color.cMoving));
        setRoundedBackground(stopView, ContextCompat.getColor(getActivity(), R.color.cStop));
        setRoundedBackground(idleView, ContextCompat.getColor(getActivity(), R.color.cIdle));
        setRoundedBackground(inactiveView, ContextCompat.getColor(getActivity(), R.color.cInActive));
        setRoundedBackground(noDataView, ContextCompat.getColor(getActivity(), R.color.cNoData));
        setRoundedBackground(totalView, ContextCompat.getColor(getActivity(), R.color.cTotal));
        LinearLayout alertLayout = (LinearLayout) rootView.findViewById(R.id.vgAlert);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(8.0f);
        gradientDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.cAlert));
        alertLayout.setBackground(gradientDrawable);

        // Binding happens after the manual lookups; onDestroyView releases it through the stored
        // Unbinder.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Every tap first clears the dialog helper's search text and creates a fresh detail fragment,
     * even for tiles that end up only showing a snackbar.
     */
    @Override
    public void onClick(View v) {
        Snackbar snackbar = null;

        Fragment dashboardFragment = new DashboardDetailFragment();
        getDialogHelper().setSearchText("");
        Bundle bundle = null;
        switch (v.getId()) {

            // The total tile opens the detail list without checking its count, unlike the status
            // tiles below.
            case R.id.vgTotal:
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, dashboardFragment);
                fragmentTransaction.addToBackStack("11");
                fragmentTransaction.commit();
                bundle = new Bundle();
                bundle.putString("status", "TOTAL");
                bundle.putBoolean(AppConstants.FROM_DASHBOARD, true);
                // Arguments are attached after commit but still take effect, because commit only
                // schedules the transaction to run later on the main thread.
                dashboardFragment.setArguments(bundle);
                break;
            case R.id.vgRunning:
                // A tile opens its list only when its text is neither empty nor "0". For example,
                // "5" opens the RUNNING list, while "0" shows the no-data snackbar.
                if (!Objects.equals(runningView.getText().toString(), "") && !Objects.equals(runningView.getText().toString(), "0")) {
                    FragmentTransaction fragmentTransaction1 = fragmentManager.beginTransaction();
                    fragmentTransaction1.replace(R.id.frame_container, dashboardFragment);
                    fragmentTransaction1.addToBackStack("11");
                    fragmentTransaction1.commit();
                    bundle = new Bundle();
                    bundle.putBoolean(AppConstants.FROM_DASHBOARD, true);
                    bundle.putString("status", "RUNNING");
                    dashboardFragment.setArguments(bundle);
                } else
                    snackbar = Snackbar.make(v, getHostActivity().getString(R.string.nodata_available), Snackbar.LENGTH_SHORT);
                break;

            case R.id.vgIdle:
                if (!Objects.equals(idleView.getText().toString(), "") && !Objects.equals(idleView.getText().toString(), "0")) {
                    FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
                    fragmentTransaction2.replace(R.id.frame_container, dashboardFragment);
                    fragmentTransaction2.addToBackStack("11");
                    fragmentTransaction2.commit();
                    bundle = new Bundle();
                    bundle.putBoolean(AppConstants.FROM_DASHBOARD, true);
                    bundle.putString("status", "IDLE");
                    dashboardFragment.setArguments(bundle);
                } else
                    snackbar = Snackbar.make(v, getHostActivity().getString(R.string.nodata_available), Snackbar.LENGTH_SHORT);
                break;

            case R.id.vgStop:
                if (!Objects.equals(stopView.getText().toString(), "") && !Objects.equals(stopView.getText().toString(), "0")) {
                    FragmentTransaction fragmentTransaction4 = fragmentManager.beginTransaction();
                    fragmentTransaction4.replace(R.id.frame_container, dashboardFragment);
                    fragmentTransaction4.addToBackStack("14");
                    fragmentTransaction4.commit();
                    bundle = new Bundle();
                    bundle.putBoolean(AppConstants.FROM_DASHBOARD, true);
                    bundle.putString("status", "STOP");
                    dashboardFragment.setArguments(bundle);
                } else
                    snackbar = Snackbar.make(v, getHostActivity().getString(R.string.nodata_available), Snackbar.LENGTH_SHORT);
                break;

            case R.id.vgInactive:
                if (!Objects.equals(inactiveView.getText().toString(), "") && !Objects.equals(inactiveView.getText().toString(), "0")) {
                    FragmentTransaction fragmentTransaction5 = fragmentManager.beginTransaction();
                    fragmentTransaction5.replace(R.id.frame_container, dashboardFragment);
                    fragmentTransaction5.addToBackStack("12");
                    fragmentTransaction5.commit();
                    bundle = new Bundle();
                    bundle.putBoolean(AppConstants.FROM_DASHBOARD, true);
                    bundle.putString("status", "INACTIVE");
                    dashboardFragment.setArguments(bundle);
                } else
                    snackbar = Snackbar.make(v, getHostActivity().getString(R.string.nodata_available), Snackbar.LENGTH_SHORT);
                break;

            // The no-data tile never navigates; it only shows a message.
            case R.id.vgNoData:
                snackbar = Snackbar.make(v, getHostActivity().getString(R.string.no_data), Snackbar.LENGTH_SHORT);
                break;

            case R.id.vgAlert:
                // Unlike the status tiles, the alert text is trimmed and an empty text is not
                // rejected, so only an exact "0" blocks the report.
                if (!Objects.equals(alertView.getText().toString().trim(), "0")) {
                    // Without a network, the tap does nothing visible beyond hiding the keyboard.
                    if (isNetworkAvailable()) {
                        getDialogHelper().setSearchText("");
                        Intent intent = new Intent(getActivity(), AlertReport.class);
                        // bundle is still null on this path, so the activity starts with no
                        // options.
                        startActivity(intent, bundle);
                    } else hideKeyboard();

                } else
                    snackbar = Snackbar.make(v, getHostActivity().getString(R.string.nodata_available), Snackbar.LENGTH_SHORT);
                break;
        }
        // Snackbars are created in the branches but shown once here, so at most one appears per
        // tap.
        if (snackbar != null) snackbar.show();
    }

    /**
     * Despite the name, the shape is a full oval filled with the given colour, and it replaces any
     * background the view had.
     */
    private void setRoundedBackground(View view, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(color);
        view.setBackground(gradientDrawable);
    }

    /**
     * Shows the progress bar, then enqueues the request asynchronously with a callback that
     * receives this fragment. The first argument is fixed, while actionMethod and the other
     * parameters depend on the caller: "Open" on first resume, "Reset" on refresh, nulls
     * otherwise.
     */
    private void loadDashboardData(String actionMethod, String userId, String language, int actionId, String mappingUserId) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            getViewModel()
                    .getDashboardData("getDashboardData", getDialogHelper().getToken(),
                            null, false, actionMethod, userId, language, actionId, mappingUserId)
                    .enqueue(new AditiDashboardCallback(this));
        } catch (Exception e) {
            // A failure while building or enqueuing the call is only printed, and the progress bar
            // shown above stays visible.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView; the binding's unbind throws if
        // called a second time.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data reloads on every resume, not only on creation, so returning from a detail screen
        // fetches fresh counts; offline, only the keyboard is hidden.
        if (isNetworkAvailable()) {
            if (firstLoad)
                loadDashboardData("Open", getDialogHelper().getUserId(), "Overview", 0, getDialogHelper().getMappingUserId());
            else
                loadDashboardData(null, null, null, 0, null);
        } else
            hideKeyboard();
    }

    @Override
    public void onRefresh() {
        if (isNetworkAvailable())
            loadDashboardData("Reset", getDialogHelper().getUserId(), "Overview", 0, getDialogHelper().getMappingUserId());
        else
            hideKeyboard();
        // The swipe spinner is stopped at once, while the request is still running; the fragment's
        // own progress bar shows loading instead.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen adds no options menu items.
        setHasOptionsMenu(false);
    }
}
