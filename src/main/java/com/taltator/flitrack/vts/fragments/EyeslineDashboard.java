/*
 * Shows a dashboard of vehicle status counts as a pie chart and a set of tappable tiles. On resume
 * and on pull-to-refresh, loadDashboardData asks the view model for data and hands the reply to
 * EyeslineDashboardCallback along with this fragment. ButterKnife fills the view fields in
 * onCreateView, and onDestroyView unbinds them, so they are null outside that window. A tile tap
 * reaches onViewClicked, which reads the count already shown on that tile and either shows a
 * no-data snackbar or opens the detail screen with a status string in a Bundle.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

import java.util.ArrayList;
import java.util.List;

public class EyeslineDashboard extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    Unbinder unbinder;

    PieChart pieChart;
    TextView tvAlert;
    TextView tvRunning;
    TextView tvStop;
    TextView tvIdle;
    TextView tvInactive;
    TextView tvNoData;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Read only by the total-image tap, where 0 counts as no data and stops the detail screen from
     * opening.
     */
    int totalCount;

    /**
     * While true, onResume sends "Open" with the start date and company id. Once false, onResume
     * sends nulls and 0 instead.
     */
    boolean firstLoad=true;

    public EyeslineDashboard() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.eyesline_dashboard, container, false);

        setActionBarTitle(getHostActivity().getString(R.string.DASHBOARD));

        // Runs the generated binding, which assigns pieChart, swipeRefresh and the text views. The
        // listener and chart setup below depend on those fields, so they must come after this
        // call.
        unbinder = ButterKnife.bind(this, view);

        swipeRefresh.setOnRefreshListener(this);

        // Makes the chart display-only, with no rotation, touch, description or legend. Hole
        // colour 0 is a fully transparent ARGB int, and a hole radius of 80 leaves a thin ring
        // with room for the centre text.
        pieChart.setRotationEnabled(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setTouchEnabled(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setTransparentCircleRadius(0.0F);
        pieChart.setHoleColor(0);
        pieChart.setHoleRadius(80.0F);

        return view;
    }

    public void onViewClicked(View view) {

        // When offline the tap only hides the keyboard and shows no message.
        if (isNetworkAvailable()){
            // Without this rights code in userRights the tap does nothing at all.
            if (AppConstants.userRights.contains("1243")){
                DashboardDetailFragment dashboardDetailFragment = new DashboardDetailFragment();

                Bundle bundle = new Bundle();
                // The same bundle gets the dashboard flag here and a per-tile "status" key below,
                // and it is the bundle handed to showFragment.
                bundle.putBoolean(AppConstants.KEY_FROM_DASHBOARD,true);
                dashboardDetailFragment.setArguments(bundle);
                // Each tile counts as empty when its text is exactly "" or "0". For example,
                // tvRunning "0" shows the snackbar and returns, while "5" adds status RUNNING. An
                // id that matches no case adds no status but still reaches showFragment.
                switch (view.getId()) {
                    case R.id.vg_running:

                        if (tvRunning.getText().toString().equals("") || tvRunning.getText().toString().equals("0")){
                            AppUtils.showSnackbar(view,getHostActivity().getString(R.string.nodata_available));
                            return;
                        }
                        bundle.putString("status","RUNNING");

                        break;
                    case R.id.vg_stop:

                        if (tvStop.getText().toString().equals("") || tvStop.getText().toString().equals("0")){
                            AppUtils.showSnackbar(view,getHostActivity().getString(R.string.nodata_available));
                            return;
                        }

                        bundle.putString("status","STOP");

                        break;
                    case R.id.vg_idle:

                        if (tvIdle.getText().toString().equals("") || tvIdle.getText().toString().equals("0")){
                            AppUtils.showSnackbar(view,getHostActivity().getString(R.string.nodata_available));
                            return;
                        }

                        bundle.putString("status","IDLE");

                        break;
                    case R.id.vg_in_active:

                        if (tvInactive.getText().toString().equals("") || tvInactive.getText().toString().equals("0")){
                            AppUtils.showSnackbar(view,getHostActivity().getString(R.string.nodata_available));
                            return;
                        }

                        bundle.putString("status","INACTIVE");

                        break;
                    case R.id.vg_no_data:

                        if (tvNoData.getText().toString().equals("") || tvNoData.getText().toString().equals("0")){
                            AppUtils.showSnackbar(view,getHostActivity().getString(R.string.nodata_available));
                            return;
                        }

                        bundle.putString("status","NODATA");

                        break;

                    // Unlike the tiles, the total image checks the totalCount field rather than
                    // any displayed text.
                    case R.id.img_total:

                        if (totalCount == 0){
                            AppUtils.showSnackbar(view,getHostActivity().getString(R.string.nodata_available));
                            return;
                        }
                        bundle.putString("status","TOTAL");
                        break;

                }
                // Navigation goes through the static MainActivity.instance under
                // TAG_DASHBOARD_DETAIL.
                MainActivity.instance.showFragment(AppConstants.TAG_DASHBOARD_DETAIL, bundle, true);
            }

        }else {
            hideKeyboard();
        }
    }


    void onCLickAlert(View view) {

        // The rights check comes first, then the zero check, so a "0" alert count shows the
        // snackbar even when offline. The text is trimmed here, and empty text is not treated as
        // no data.
        if (AppConstants.userRights.contains("1212")) {
            if (tvAlert.getText().toString().trim().equals("0")) {
                Snackbar.make(view, getHostActivity().getString(R.string.nodata_available), Snackbar.LENGTH_SHORT).show();
                return;
            }

            if (isNetworkAvailable()){
                startActivity(new Intent(getActivity(), AlertReport.class), null);
            }else {
                hideKeyboard();
            }
        }
    }


    private void loadDashboardData(String event, String startDate, String endDate, int loginId, String companyId) {

        // Progress is shown before the request is made, and nothing in this method turns it off
        // again. An exception while building or enqueueing the call is only printed.
        showProgress(true);

        try {

            // The call is asynchronous. The reply is handled in EyeslineDashboardCallback, which
            // holds this fragment.
            getViewModel().getDashboardData("getDashboardData", getDialogHelper().getUserId(), null, false, event, startDate, endDate, loginId, companyId)
                    .enqueue(new EyeslineDashboardCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Fills the pie chart and shows the total count with its label in the centre
    void setPieChart(ArrayList entries, int total) {
        // Clears any child views the chart holds before it is redrawn with new data.
        pieChart.removeAllViews();

        String count = "" + total;
        String label = getHostActivity().getString(R.string.total);

        SpannableStringBuilder builder = new SpannableStringBuilder(count + label);
        ForegroundColorSpan countSpan = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan labelSpan = new ForegroundColorSpan(Color.GREEN);
        builder.setSpan(countSpan, 0, count.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(labelSpan, count.length(), label.length() + count.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Centre text is the count, a newline, then the upper-cased label. For total 42 and label
        // "Total" this gives "42\nTOTAL": characters 0–2 are white, and 2–8 (2+5+1) are grey,
        // covering the newline and label.
        Spannable centerText = new SpannableString(count + "\n" + getHostActivity().getString(R.string.total).toUpperCase());
        ForegroundColorSpan centerCountSpan = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan centerLabelSpan = new ForegroundColorSpan(Color.GRAY);
        centerText.setSpan(centerCountSpan, 0, count.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        centerText.setSpan(centerLabelSpan, count.length(), label.length() + count.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Only the count digits get the 100 px size. The span is exclusive, so text inserted at
        // its edges is not enlarged.
        centerText.setSpan(new AbsoluteSizeSpan(100), 0, count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pieChart.setCenterText(centerText);

        // Slice i takes colour i, so the caller must build entries in this order: moving, stop,
        // idle, inactive, no data.
        List<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(getHostActivity(), R.color.cMoving));
        colors.add(ContextCompat.getColor(getHostActivity(), R.color.cStop));
        colors.add(ContextCompat.getColor(getHostActivity(), R.color.cIdle));
        colors.add(ContextCompat.getColor(getHostActivity(), R.color.cInActive));
        colors.add(ContextCompat.getColor(getHostActivity(), R.color.cNoData));

        PieDataSet dataSet = new PieDataSet(entries, null);
        dataSet.setColors(colors);

        PieData pieData = new PieData();
        pieData.setDataSet(dataSet);
        // -1 is 0xFFFFFFFF, which is opaque white.
        pieData.setValueTextColor(-1);
        pieData.setDrawValues(false);

        pieChart.setData(pieData);
        // Animates the slices over 1400 ms, and invalidate forces a redraw with the new data.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        pieChart.invalidate();
    }

    float percentOf(int value, int total) {
        // Float division, so 3 of 12 gives 25.0. A total of 0 yields Infinity or NaN rather than
        // throwing.
        return ((float) value * 100) / ((float) total);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields and removes the click listeners. Any later access to them fails.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            if (isNetworkAvailable()){
                // Any exception here, for example from the dialog helper, is only printed.
                if (firstLoad){
                    loadDashboardData("Open",getDialogHelper().getStartDate(),"Overview",0,getDialogHelper().getCompanyId());
                }else {
                    loadDashboardData(null,null,null,0,null);
                }

            }else {
                hideKeyboard();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {

        // The host is stored before super.onAttach. A host that is not a FragmentActivity throws
        // ClassCastException here.
        activity = (FragmentActivity) context;

        super.onAttach(context);
    }

    @Override
    public void onRefresh() {
        try {

            if (isNetworkAvailable()){
                // Refresh always sends "Reset" and ignores firstLoad.
                loadDashboardData("Reset",getDialogHelper().getStartDate(),"Overview",0,getDialogHelper().getCompanyId());
            }else {
                hideKeyboard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops the swipe spinner right after the request is enqueued, not when the reply arrives.
        // Request progress is shown separately through showProgress.
        swipeRefresh.setRefreshing(false);
    }
}
