/*
 * Shows vehicle counts by status on a dashboard and opens a per-status detail list when a tile is
 * tapped. onCreateView finds the views, sets the title, and registers the tile click and
 * swipe-refresh listeners; it removes the tile listeners when permission "1243" is absent.
 * onResume and onRefresh enqueue getDashboardData with an IndianDashboardCallback. The count
 * strings are package-visible and are only read in this class, by onClick. A tap opens
 * DashboardDetailFragment only when that tile's count is non-empty and not "0"; otherwise a
 * no-data message is shown.
 */
package com.taltator.flitrack.vts.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.content.res.ResourcesCompat;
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
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

public class IndianDashboard extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    ProgressBar progressBar;
    private ViewGroup movingGroup;
    private ViewGroup ignOffGroup;
    private ViewGroup inActiveGroup;
    private ViewGroup idleGroup;
    private ViewGroup totalGroup;
    TextView tvTotal;
    TextView tvMoving;
    TextView tvIgnOff;
    TextView tvIdle;
    TextView tvNoData;
    TextView tvInActive;


    /**
     * Set only when the host activity exists, in the same block that installs the tile listeners
     * leading to openStatusList.
     */
    private FragmentManager fragmentManager;

    private SwipeRefreshLayout swipeRefresh;
    /**
     * A single Bundle serves every openStatusList call. Each call overwrites its "status" entry,
     * and the same instance becomes the arguments of each new detail fragment.
     */
    private Bundle statusArgs;
    /**
     * Vehicle counts per status.
     */
    String movingCount, ignOffCount, inActiveCount, idleCount, alertsCount, totalCount;
    /**
     * Selects the onResume request: true sends "Open" with the saved duration and column name,
     * false sends nulls.
     */
    boolean initialLoad = true;

    View rootView;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.indian_dashboard, container, false);
        statusArgs = new Bundle();
        if (getActivity() != null) {
            android.support.v7.app.ActionBar toolbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (toolbar != null)
                toolbar.setTitle(R.string.DASHBOARD);
        }
        // Views, listeners and fragmentManager are set up offline too, so a resume after the
        // connection returns loads into them.
        if (getActivity() != null) {
            fragmentManager = getActivity().getSupportFragmentManager();
            // The navigation source is cleared each time the view is created.
            getDialogHelper().onDashboardShown();

            // Views are found by id here. ButterKnife.bind at the end only performs what
            // IndianDashboard_ViewBinding declares.
            progressBar = rootView.findViewById(R.id.progress_bar);
            tvTotal = rootView.findViewById(R.id.tv_total);
            tvMoving = rootView.findViewById(R.id.tv_moving);
            tvIgnOff = rootView.findViewById(R.id.tv_ign_off);
            tvIdle = rootView.findViewById(R.id.tv_idle);
            tvNoData = rootView.findViewById(R.id.tv_no_data);
            tvInActive = rootView.findViewById(R.id.tv_in_active);
            movingGroup = rootView.findViewById(R.id.vg_moving);
            ignOffGroup = rootView.findViewById(R.id.vg_ign_off);
            idleGroup = rootView.findViewById(R.id.vg_idle);
            inActiveGroup = rootView.findViewById(R.id.vg_in_active);
            totalGroup = rootView.findViewById(R.id.vg_total);


            // The listeners are attached first and may be removed again by the permission check
            // below.
            totalGroup.setOnClickListener(this);
            movingGroup.setOnClickListener(this);
            ignOffGroup.setOnClickListener(this);
            idleGroup.setOnClickListener(this);
            inActiveGroup.setOnClickListener(this);

            swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
            if (swipeRefresh != null) {
                // swipeRefresh is null-checked because the layout may lack it. onRefresh uses it
                // unchecked, but it is only registered on this non-null instance.
                swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                        ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                        ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));

                swipeRefresh.setOnRefreshListener(this);
            }


            // Status tiles are only clickable with this permission.
            if (!AppConstants.permissionIds.contains("1243")) {

                    totalGroup.setOnClickListener(null);
                    movingGroup.setOnClickListener(null);
                    ignOffGroup.setOnClickListener(null);
                    idleGroup.setOnClickListener(null);
                    inActiveGroup.setOnClickListener(null);
            }
        }

        // The binder requires R.id.vg_dashboard in the layout even when no activity is attached;
        // onDestroyView releases it.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void loadDashboard(String action, String timeDuration, String tabType, int tripId,
                               String columnName) {
        // The progress bar is shown before enqueueing. If building or enqueuing throws, the
        // exception is only printed.
        progressBar.setVisibility(View.VISIBLE);
        try {
            getViewModel().getDashboardData("getDashboardData", getDialogHelper().getUserId(),
                    null, false, action, timeDuration, tabType, tripId, columnName).enqueue(new IndianDashboardCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean hasCount(String count) {
        // Exact string checks: null, "" and "0" give false, while "00" or " 0" give true.
        return count != null && !count.equals("") && !count.equals("0");
    }


    private void openStatusList(String type) {
        // Replacing frame_container and adding to the back stack lets Back return to this
        // dashboard.
        Fragment dashboardDetailFragment = new DashboardDetailFragment();
        statusArgs.putString("status", type);
        statusArgs.putBoolean(AppConstants.FROM_DASHBOARD, true);
        dashboardDetailFragment.setArguments(statusArgs);
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, dashboardDetailFragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNetworkAvailable()) {
            if (initialLoad) {
                // tripId is always 0; later resumes send null action, duration, tab type and
                // column name.
                loadDashboard("Open", getDialogHelper().getTimeDuration(), "Overview", 0, getDialogHelper().getColumnName());
            } else {
                loadDashboard(null, null, null, 0, null);
            }
        } else {
            hideKeyboard();
        }
    }


    @Override
    public void onRefresh() {
        if (isNetworkAvailable()) {
            // A pull-to-refresh always sends "Reset" with the saved duration and column name,
            // whatever initialLoad holds.
            loadDashboard("Reset", getDialogHelper().getTimeDuration(), "Overview", 0, getDialogHelper().getColumnName());
        } else {
            hideKeyboard();
        }
        // The swipe spinner stops immediately rather than when data arrives; the progress bar from
        // loadDashboard marks the load.
        swipeRefresh.setRefreshing(false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public void onClick(View view) {
        if (isNetworkAvailable()) {
            String statusName = "";
            // Each matching case returns after opening the list, so the message below is reached
            // only by a known tile whose count failed hasCount. For example, a movingCount of "0"
            // breaks out and shows nodata_available. Unknown ids return silently.
            switch (view.getId()) {
                case R.id.vg_total:
                    if (hasCount(totalCount)) {
                        statusName = "TOTAL";
                        openStatusList(statusName);
                        return;
                    }
                    break;
                case R.id.vg_moving:
                    if (hasCount(movingCount)) {
                        statusName = "RUNNING";
                        openStatusList(statusName);
                        return;
                    }
                    break;
                case R.id.vg_ign_off:
                    if (hasCount(ignOffCount)) {
                        statusName = "STOP";
                        openStatusList(statusName);
                        return;
                    }
                    break;
                case R.id.vg_idle:
                    if (hasCount(idleCount)) {
                        statusName = "IDLE";
                        openStatusList(statusName);
                        return;
                    }
                    break;

                case R.id.vg_in_active:
                    if (hasCount(inActiveCount)) {
                        statusName = "INACTIVE";
                        openStatusList(statusName);
                        return;
                    }
                    break;
                default:
                    return;
            }
            AppUtils.showMessage(view, getHostActivity().getString(R.string.nodata_available));
        }else {
            hideKeyboard();
        }


    }





}
