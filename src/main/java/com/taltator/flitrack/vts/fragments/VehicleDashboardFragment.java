/*
 * Shows a dashboard of vehicle status counts and opens a detail list for a tapped status.
 * onCreateView inflates the layout, binds the count TextViews and wires the six status tiles and
 * the swipe-to-refresh control. It then removes the tile listeners if the feature list lacks
 * "1243". onResume and onRefresh both go through fetchDashboardData, which enqueues
 * getDashboardData with a VehicleDashboardCallback for this fragment; the two differ only in their
 * filter arguments. onClick opens DashboardDetailFragment in frame_container with a status
 * argument. For every tile except Total and No data, it checks the tile's count view first.
 */
package com.taltator.flitrack.vts.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import b.a.a.a.a_2;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

public class VehicleDashboardFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * runningView, stopView, inactiveView and idleView are read in onClick to decide whether their
     * tile may open the detail list.
     */
    TextView totalView, inactiveView, runningView, idleView, stopView, noDataView;

    String totalCount = "0";
    String inactiveCount = "0";
    String runningCount = "0";
    String idleCount = "0";
    String stopCount = "0";
    String noDataCount = "0";
    ProgressBar progressBar;
    private View rootView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Chooses the request sent by onResume(). True sends the "Open" filter with the user's service type
     * and company; false sends null for every filter.
     */
    boolean firstLoad = true;


    private FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.matro_dashaboard, container, false);

        if (getActivity() != null) {
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null)
                ab.setTitle(R.string.DASHBOARD);
        }
        // The host activity's fragment manager is kept so onClick can swap the detail fragment
        // into the activity's frame_container.
        fragmentManager = getActivity().getSupportFragmentManager();
        totalView = rootView.findViewById(R.id.tvTotal);
        progressBar = rootView.findViewById(R.id.pbDashboard);
        runningView = rootView.findViewById(R.id.tvRunning);
        inactiveView = rootView.findViewById(R.id.tvInactive);
        stopView = rootView.findViewById(R.id.tvStop);
        idleView = rootView.findViewById(R.id.tvIdle);
        noDataView = rootView.findViewById(R.id.tvNoData);

        // Listeners are attached here and removed below when the feature is missing, so that check
        // must stay after these calls.
        rootView.findViewById(R.id.vgTotal).setOnClickListener(this);
        rootView.findViewById(R.id.vgRunning).setOnClickListener(this);
        rootView.findViewById(R.id.vgStop).setOnClickListener(this);
        rootView.findViewById(R.id.vgInactive).setOnClickListener(this);
        rootView.findViewById(R.id.vgIdle).setOnClickListener(this);
        rootView.findViewById(R.id.vgNoData).setOnClickListener(this);

        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);

        // swipeRefresh may be absent from the layout; then no refresh listener is set and
        // onRefresh is never reached through it.
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
            swipeRefresh.setOnRefreshListener(this);
        }

        // Without right "1243" the status tiles do not open the detail list
        if (!AppConstants.enabledFeatures.contains("1243")) {
            rootView.findViewById(R.id.vgTotal).setOnClickListener(null);
            rootView.findViewById(R.id.vgRunning).setOnClickListener(null);
            rootView.findViewById(R.id.vgStop).setOnClickListener(null);
            rootView.findViewById(R.id.vgInactive).setOnClickListener(null);
            rootView.findViewById(R.id.vgIdle).setOnClickListener(null);
            rootView.findViewById(R.id.vgNoData).setOnClickListener(null);
        }

        return rootView;
    }

    /**
     * Sends the user id from the dialog helper together with the given filter, service type,
     * group, page index and company; the third and fourth request arguments are always null and
     * false here. Exceptions thrown while building or enqueueing the call are only printed.
     */
    private void fetchDashboardData(String filter, String serviceType, String serviceGroupName, int pageIndex, String companyName) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            getApiService().getDashboardData("getDashboardData", getDialogHelper().getUserId(), null, false, filter, serviceType, serviceGroupName, pageIndex, companyName)
                    .enqueue(new VehicleDashboardCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the counts every time onResume() runs. With no network, only the keyboard is hidden and no
     * request is sent.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isNetworkAvailable()) {
                if (firstLoad) {
                    fetchDashboardData("Open", getDialogHelper().getServiceType(), "Overview", 0, getDialogHelper().getCompanyName());
                } else {
                    fetchDashboardData(null, null, null, 0, null);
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
        if (isNetworkAvailable()) {
            // A pull to refresh sends "Reset" with the same service type, group, page and company
            // as the first load, whatever the value of firstLoad.
            fetchDashboardData("Reset", getDialogHelper().getServiceType(), "Overview", 0, getDialogHelper().getCompanyName());
        } else {
            hideKeyboard();
        }

        // The swipe spinner is stopped right after the request is enqueued, not when it returns;
        // progressBar, made visible in fetchDashboardData, marks the request itself.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        // A new detail fragment is created on every click, even for tiles that end up only showing
        // a message.
        Fragment fragmentClass = new DashboardDetailFragment();
        // The shared search query is cleared before any branch runs, so it is empty whether or not
        // navigation happens.
        getDialogHelper().setSearchQuery("");

        switch (view.getId()) {
            // Total opens the list without checking its count, passing status "TOTAL".
            case R.id.vgTotal:

                FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                transaction1.replace(R.id.frame_container, fragmentClass);
                // Total, Running and Idle push under back-stack name "11", Inactive under "12" and
                // Stop under "14".
                transaction1.addToBackStack("11");
                transaction1.commit();
                Bundle bundle = new Bundle();
                bundle.putBoolean(AppConstants.FROM_DASHBOARD, true);
                bundle.putString("status", "TOTAL");
                // The detail fragment receives FROM_DASHBOARD set to true and a status string
                // naming the tapped tile.
                fragmentClass.setArguments(bundle);
                break;
            case R.id.vgRunning:
                // The tile navigates only when both a_2.a checks on runningView, with "" and with
                // "0", are false; otherwise the no-data message is shown. Stop, Inactive and Idle
                // follow the same pattern with their own views.
                if (!a_2.a(runningView, "") && !a_2.a(runningView, "0")) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_container, fragmentClass);
                    transaction.addToBackStack("11");
                    transaction.commit();
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean(AppConstants.FROM_DASHBOARD, true);
                    bundle1.putString("status", "RUNNING");
                    fragmentClass.setArguments(bundle1);
                } else {
                    AppUtils.showMessage(view, getHostActivity().getString(R.string.nodata_available));
                }
                break;
            case R.id.vgStop:
                if (!a_2.a(stopView, "") && !a_2.a(stopView, "0")) {
                    FragmentTransaction transaction4 = fragmentManager.beginTransaction();
                    transaction4.replace(R.id.frame_container, fragmentClass);
                    transaction4.addToBackStack("14");
                    transaction4.commit();
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean(AppConstants.FROM_DASHBOARD, true);
                    bundle2.putString("status", "STOP");
                    fragmentClass.setArguments(bundle2);
                } else {
                    AppUtils.showMessage(view, getHostActivity().getString(R.string.nodata_available));
                }
                break;
            case R.id.vgInactive:
                if (!a_2.a(inactiveView, "") && !a_2.a(inactiveView, "0")) {
                    FragmentTransaction transaction2 = fragmentManager.beginTransaction();
                    transaction2.replace(R.id.frame_container, fragmentClass);
                    transaction2.addToBackStack("12");
                    transaction2.commit();
                    Bundle bundle3 = new Bundle();
                    bundle3.putBoolean(AppConstants.FROM_DASHBOARD, true);
                    bundle3.putString("status", "INACTIVE");
                    fragmentClass.setArguments(bundle3);
                } else {
                    AppUtils.showMessage(view, getHostActivity().getString(R.string.nodata_available));
                }
                break;
            case R.id.vgIdle:
                if (!a_2.a(idleView, "") && !a_2.a(idleView, "0")) {
                    FragmentTransaction transaction3 = fragmentManager.beginTransaction();
                    transaction3.replace(R.id.frame_container, fragmentClass);
                    transaction3.addToBackStack("11");
                    transaction3.commit();
                    Bundle bundle4 = new Bundle();
                    bundle4.putBoolean(AppConstants.FROM_DASHBOARD, true);
                    bundle4.putString("status", "IDLE");
                    fragmentClass.setArguments(bundle4);
                } else {
                    AppUtils.showMessage(view, getHostActivity().getString(R.string.nodata_available));
                }
                break;
            case R.id.vgNoData:
                // No data never navigates; it only shows the no_data string, and only when the
                // tile listeners were kept in onCreateView.
                AppUtils.showMessage(view, getHostActivity().getString(R.string.no_data));
                break;

        }
    }
}
