/*
 * Shows a dashboard of vehicle status counts as text tiles and a pie chart, and lets the user
 * drill into a status. onResume and a swipe refresh both call fetchDashboardData, which shows
 * progress and enqueues a view-model request with a RoutInfoDashboardCallback built on this
 * fragment. The integer count fields are the state shared between that path and the UI:
 * setCountLabels writes them into the tiles, and the click handlers refuse to navigate when the
 * tapped count is zero. Tile taps need a network, and without one they only hide the keyboard.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import b.h.a.a.c.c;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RoutInfoDashboard extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    PieChart pieChart;
    TextView tvAlert;
    TextView tvRunning;
    TextView tvStop;
    TextView tvIdle;
    TextView tvNoData;
    TextView tvTotal;
    SwipeRefreshLayout swipeRefresh;
    Unbinder unbinder;

    /**
     * All counts start at zero, so before any data arrives every tile tap reports no data.
     * inactiveCount and noDataCount are shown and checked only as their sum.
     */
    int running = 0, stop = 0, noDataCount = 0, idle = 0, inactiveCount = 0, otherCount = 0, alertCount = 0, total;

    boolean initialLoad = true;

    /**
     * Rebuilds the chart's data set from entries and colors the slices by position in the order
     * running, stop, idle, no data, so entries must come in that order for the colors to match the
     * tiles. With setUsePercentValues on, each slice's value is its share of the whole.
     */
    void setPieChartData(ArrayList entries, int entryCount) {
        pieChart.removeAllViews();
        List<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(getHostActivity(), R.color.r_running));
        colors.add(ContextCompat.getColor(getHostActivity(), R.color.r_stop));
        colors.add(ContextCompat.getColor(getHostActivity(), R.color.r_idle));
        colors.add(ContextCompat.getColor(getHostActivity(), R.color.r_no_data));
        PieDataSet dataSet = new PieDataSet(entries, null);
        dataSet.setSliceSpace(1.0F);
        dataSet.setColors(colors);
        PieData pieData = new PieData();
        pieData.setDataSet(dataSet);
        pieData.setValueTextColor(-1);
        pieData.setValueTextSize(12.0F);
        pieData.setDrawValues(true);
        pieChart.setUsePercentValues(true);
        // Percentages print with at most two decimals, e.g. a slice of 1 out of 3 shows as 33.33%.
        DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        // slices with a zero share get no label
        pieData.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> {
            if (value == 0.0F) {
                return "";
            }
            return format.format(value) + "%";
        });
        pieChart.setData(pieData);
        // animateY runs for 1400 ms, and invalidate requests a redraw with the new data.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        pieChart.invalidate();
    }

    void setCountLabels() {
        pieChart.removeAllViews();
        tvTotal.setText(getString(R.string.total) + " - " + String.valueOf(total));
        tvRunning.setText(getString(R.string.running) + "\n" + String.valueOf(running));
        tvStop.setText(getString(R.string.stop) + "\n" + String.valueOf(stop));
        tvIdle.setText(getString(R.string.idle) + "\n" + String.valueOf(idle));
        // The no-data tile combines two counts, e.g. 2 inactive plus 3 without data shows 5.
        tvNoData.setText(getString(R.string.no_data) + "\n" + String.valueOf(inactiveCount + noDataCount));
        tvAlert.setText(getString(R.string.alert) + "\n" + String.valueOf(alertCount));
    }

    /** setCountLabels under the name RoutInfoDashboardCallback uses. */
    void viewDashboard() {
        setCountLabels();
    }

    /**
     * This acts only for users holding right 1212. With zero alerts it shows a snackbar instead of
     * opening AlertReport, and when offline it only hides the keyboard.
     */
    void onCLickAlert(View view) {
        if (AppConstants.userRights.contains("1212")) {
            if (alertCount == 0)
                Snackbar.make(view, getHostActivity().getString(R.string.nodata_available), Snackbar.LENGTH_SHORT).show();
            else if(isNetworkAvailable())
                startActivity(new Intent(getActivity(), com.taltator.flitrack.vts.reports.AlertReport.class), null);
            else
                hideKeyboard();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.route_info_dashboard, container, false);
        setActionBarTitle(getHostActivity().getString(R.string.DASHBOARD));
        unbinder = ButterKnife.bind(this, view);
        swipeRefresh.setOnRefreshListener(this);
        pieChart.setRotationEnabled(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setTouchEnabled(false);
        pieChart.getLegend().setEnabled(true);
        pieChart.setDrawHoleEnabled(false);
        return view;
    }

    public void onViewClicked(View view) {
        if (isNetworkAvailable()) {
            // Users without right 1243 get no response from these tiles at all.
            if (AppConstants.userRights.contains("1243")) {
                DashboardDetailFragment dFragment = new DashboardDetailFragment();
                getDialogHelper().setNavigationSource("");

                // The status chosen below goes into this bundle, which is then handed to
                // showFragment for the DASHBOARD_DETAIL screen.
                Bundle bundle = new Bundle();
                bundle.putBoolean(AppConstants.FROM_DASHBOARD, true);
                dFragment.setArguments(bundle);
                switch (view.getId()) {
                    case R.id.vg_running:
                        // Each case returns early with a message when its count is zero, so the
                        // detail screen opens only for a non-empty status.
                        if (running == 0) {
                            AppUtils.showMessage(view, getHostActivity().getString(R.string.nodata_available));
                            return;
                        }
                        bundle.putString("status", "RUNNING");
                        break;
                    case R.id.vg_stop:
                        if (stop == 0) {
                            AppUtils.showMessage(view, getHostActivity().getString(R.string.nodata_available));
                            return;
                        }
                        bundle.putString("status", "STOP");
                        break;
                    case R.id.vg_idle:
                        if (idle == 0) {
                            AppUtils.showMessage(view, getHostActivity().getString(R.string.nodata_available));
                            return;
                        }
                        bundle.putString("status", "IDLE");
                        break;
                    // The no-data tile checks the summed count and opens the list under the
                    // INACTIVE status.
                    case R.id.vg_no_data:
                        if (inactiveCount + noDataCount == 0) {
                            AppUtils.showMessage(view, getHostActivity().getString(R.string.nodata_available));
                            return;
                        }
                        bundle.putString("status", "INACTIVE");
                        break;
                    case R.id.vg_total:
                        if (total == 0) {
                            AppUtils.showMessage(view, getHostActivity().getString(R.string.nodata_available));
                            return;
                        }
                        bundle.putString("status", "TOTAL");
                        break;
                }
                MainActivity.instance.showFragment(AppConstants.DASHBOARD_DETAIL, bundle, true);
            }
        } else
            hideKeyboard();
    }

    /**
     * The request's first user argument comes from the dialog helper, apart from the userId
     * parameter, which is passed on separately. An exception while building or enqueuing the call
     * is only printed.
     */
    private void fetchDashboardData(String status, String userId, String mRole, int operatorId, String groupId) {
        showProgress(true);
        try {
            retrofit2.Call<b.h.a.a.c.c_2> dashboardData = getViewModel()
                    .getDashboardData("getDashboardData", getDialogHelper().getUserId()
                            , null, false, status, userId, mRole, operatorId, groupId);
            dashboardData.enqueue(new RoutInfoDashboardCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This uses float division, e.g. 3 of 12 gives 3 * 100 / 12 = 25.0. A compareValue of zero
     * yields Infinity, or NaN when both values are zero, rather than throwing. Each result is
     * logged under the PERCENT tag.
     */
    private float percentage(int operatorModel, int compareValue) {
        float result = 0;
        result = operatorModel * 100.0F / compareValue;

        Log.e("PERCENT", result + "");

        return result;
    }

    /** The share percentage under the name RoutInfoDashboardCallback uses. */
    float getPercentage(int operatorModel, int compareValue) {
        return percentage(operatorModel, compareValue);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if(isNetworkAvailable()){
                // While initialLoad is true the request sends the Open status with the user, the
                // Overview role and the group. Otherwise every filter is null.
                if (initialLoad)
                    fetchDashboardData("Open", getDialogHelper().getUserId(), "Overview", 0, getDialogHelper().getGroupId());
                else
                    fetchDashboardData(null, null, null, 0, null);
            }else
                hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        // The context is cast and stored in the inherited activity field before super.onAttach, so
        // a host that is not a FragmentActivity fails here with ClassCastException.
        activity = (android.support.v4.app.FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onRefresh() {
        try {
            if(isNetworkAvailable()){
                // A pull to refresh sends the Reset status with the same user, role and group as
                // the first load.
                fetchDashboardData("Reset", getDialogHelper().getUserId(), "Overview", 0, getDialogHelper().getGroupId());
            }else
                hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spinner stops as soon as the request is enqueued, not when it completes. Progress
        // for the request itself comes from showProgress in fetchDashboardData.
        swipeRefresh.setRefreshing(false);
    }

}
