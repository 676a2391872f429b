/*
 * Shows vehicle status counts as styled text and as a pie chart of each status's share of the
 * total. onCreateView binds the views and starts a load with "Open", and a pull to refresh loads
 * again with "Reset". loadData hides the count views, shows the progress bar and subscribes a
 * DashboardDataCallback to an RxJava request that runs on an IO thread and is observed on the main
 * thread; updateCounts then redraws the text and the chart from the int count fields. Tapping a
 * status opens the detail list through MainActivity when right 1243 is held and the count is
 * nonzero, and the alert count opens AlertReport under right 1212.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AnsDashboard extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    TextView tvAlert;
    TextView tvTotalAlert;
    TextView tvNoData;
    TextView tvInactive;
    TextView tvIdle;
    TextView tvStop;
    TextView tvRunning;
    ProgressBar pbDashboard;
    PieChart pieChart;
    SwipeRefreshLayout swipeRefresh;

    /**
     * Counts start at 0, so taps before a load finishes show the no-data snackbar. totalCount is
     * the divisor for every pie slice.
     */
    int stopCount = 0, runningCount = 0, inactiveCount = 0, idleCount = 0, noDataCount = 0, totalCount = 0, alertCount = 0;

    Disposable disposable;
    private Unbinder unbinder;

    public AnsDashboard() {
        // Required empty public constructor
    }

    // Shows the loaded counts in the text views and the pie chart
    static void showDashboardData(AnsDashboard dashboard) {
        // Undoes the INVISIBLE that loadData sets; tvAlert is included here even though loadData
        // never hides it.
        dashboard.tvRunning.setVisibility(View.VISIBLE);
        dashboard.tvIdle.setVisibility(View.VISIBLE);
        dashboard.tvInactive.setVisibility(View.VISIBLE);
        dashboard.tvNoData.setVisibility(View.VISIBLE);
        dashboard.tvStop.setVisibility(View.VISIBLE);
        dashboard.tvAlert.setVisibility(View.VISIBLE);
        dashboard.getHelper().setTotalVehicleCount(dashboard.totalCount);
        dashboard.setCountText(dashboard.tvRunning, String.valueOf(dashboard.runningCount),
                dashboard.getActivityContext().getString(R.string.running));
        dashboard.setCountText(dashboard.tvInactive, String.valueOf(dashboard.inactiveCount),
                dashboard.getActivityContext().getString(R.string.inactive));
        dashboard.setCountText(dashboard.tvIdle, String.valueOf(dashboard.idleCount),
                dashboard.getActivityContext().getString(R.string.idle));
        dashboard.setCountText(dashboard.tvStop, String.valueOf(dashboard.stopCount),
                dashboard.getActivityContext().getString(R.string.stop));
        dashboard.setCountText(dashboard.tvNoData, String.valueOf(dashboard.noDataCount),
                dashboard.getActivityContext().getString(R.string.no_data));

        // The alert count is drawn bold, underlined and at absolute size 40 across its whole
        // length. The same bold span object is then applied to the title as well.
        Spannable alertText = new SpannableString(String.valueOf(dashboard.alertCount));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        alertText.setSpan(new AbsoluteSizeSpan(40), 0, alertText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertText.setSpan(boldSpan, 0, alertText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        alertText.setSpan(new UnderlineSpan(), 0, alertText.length(), 0);
        dashboard.tvAlert.setText(alertText);
        Spannable alertTitle = new SpannableString(dashboard.getActivityContext().getString(R.string.total_alert));
        alertTitle.setSpan(boldSpan, 0, alertTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        dashboard.tvTotalAlert.setText(alertTitle);

        ArrayList<PieEntry> entries = new ArrayList<>();
        // Slice values are percentages of totalCount, so 5 running out of 20 gives 25.0. With
        // totalCount 0, the float division does not throw: it yields NaN for a zero count and
        // Infinity otherwise. The trailing 1 to 5 tag the entries in the same order as the colour
        // list below.
        entries.add(new PieEntry(dashboard.percentage(dashboard.runningCount, dashboard.totalCount), 1));
        entries.add(new PieEntry(dashboard.percentage(dashboard.stopCount, dashboard.totalCount), 2));
        entries.add(new PieEntry(dashboard.percentage(dashboard.idleCount, dashboard.totalCount), 3));
        entries.add(new PieEntry(dashboard.percentage(dashboard.inactiveCount, dashboard.totalCount), 4));
        entries.add(new PieEntry(dashboard.percentage(dashboard.noDataCount, dashboard.totalCount), 5));

        int total = dashboard.totalCount;
        dashboard.pieChart.removeAllViews();
        String totalText = "" + total;
        String totalLabel = dashboard.getActivityContext().getString(R.string.total);
        // The center text is the total, a newline, then the label in upper case. With a total of
        // 25, the count covers indices 0 to 2 at size 100, and size 50 covers from index 2,
        // newline included, to the end.
        Spannable centerText = new SpannableString(totalText + "\n"
                + dashboard.getActivityContext().getString(R.string.total).toUpperCase());
        ForegroundColorSpan countColorSpan = new ForegroundColorSpan(-1);
        ForegroundColorSpan labelColorSpan = new ForegroundColorSpan(-1);
        centerText.setSpan(countColorSpan, 0, totalText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The end of the label's colour span is the count length plus one for the newline plus the
        // label length, measured before upper-casing.
        centerText.setSpan(labelColorSpan, totalText.length(), totalLabel.length() + totalText.length() + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        centerText.setSpan(new AbsoluteSizeSpan(100), 0, totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        centerText.setSpan(new AbsoluteSizeSpan(50), totalText.length(), centerText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        centerText.setSpan(new UnderlineSpan(), 0, centerText.length(), 0);
        dashboard.pieChart.setCenterText(centerText);
        dashboard.pieChart.setHoleColor(Color.parseColor("#454444"));
        dashboard.pieChart.getDescription().setEnabled(false);
        dashboard.pieChart.getLegend().setEnabled(false);

        // These colours must stay in the same order as the entries: running, stop, idle, inactive,
        // no data.
        List<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(dashboard.getActivityContext(), R.color.cMoving));
        colors.add(ContextCompat.getColor(dashboard.getActivityContext(), R.color.cStop));
        colors.add(ContextCompat.getColor(dashboard.getActivityContext(), R.color.cIdle));
        colors.add(ContextCompat.getColor(dashboard.getActivityContext(), R.color.cInActive));
        colors.add(ContextCompat.getColor(dashboard.getActivityContext(), R.color.cNoData));

        // The null label, together with the disabled entry labels, values, legend and description,
        // leaves only the coloured slices and the center text on the chart.
        PieDataSet dataSet = new PieDataSet(entries, null);
        dashboard.pieChart.setDrawEntryLabels(false);
        dataSet.setColors(colors);
        dashboard.pieChart.setDrawHoleEnabled(true);
        dashboard.pieChart.setHoleRadius(84.0F);
        PieData data = new PieData();
        data.setDataSet(dataSet);
        data.setValueTextColor(-1);
        data.setDrawValues(false);
        dashboard.pieChart.setData(data);
        // Animates the slices along the Y axis over 1400 ms with ease-in-out, then redraws the
        // chart with the new data.
        dashboard.pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        dashboard.pieChart.invalidate();
        dashboard.pieChart.notifyDataSetChanged();
    }

    /** showDashboardData for this fragment, under the name DashboardDataCallback uses. */
    void updateCounts() {
        showDashboardData(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ans_dashboard, container, false);
        // Binding comes before setOnRefreshListener and loadData, which both use the view fields.
        // Each newly created view triggers an "Open" load from here rather than from onResume.
        unbinder = ButterKnife.bind(this, rootView);
        setActionBarTitle(getActivityContext().getString(R.string.DASHBOARD));

        swipeRefresh.setOnRefreshListener(this);
        loadData("Open");

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        // The context is cast to FragmentActivity and stored in the inherited activity field
        // before super.onAttach runs; a host of any other type throws ClassCastException.
        activity = (android.support.v4.app.FragmentActivity) context;
        super.onAttach(context);
    }

    public void onAlertClicked(View view) {
        // Without right 1212, the tap does nothing. The zero test reads the trimmed text that
        // tvAlert shows, not alertCount.
        if (AppConstants.permissions.contains("1212")) {
            if (tvAlert.getText().toString().trim().equals("0")) {
                Snackbar.make(view, getActivityContext().getString(R.string.nodata_available), Snackbar.LENGTH_SHORT).show();
            }
            else if (isNetworkAvailable()) {
                startActivity(new Intent(getActivity(), AlertReport.class),
                        null);
            }
            else {
                showNetworkError();
            }
        }
    }

    public void onViewClicked(View view) {

        // While offline, only the network error is shown; online but without right 1243, the tap
        // does nothing at all.
        if (isNetworkAvailable()) {
        // Rights Binding
        if (AppConstants.permissions.contains("1243")) {

            DashboardDetailFragment detailFragment = new DashboardDetailFragment();

            getHelper().setFilterText("");

            // A fresh bundle is made for each tap. It is set as detailFragment's arguments, and
            // "status" is added into that same instance afterwards.
            Bundle bundle = new Bundle();
            bundle.putBoolean(AppConstants.fromDashboard, true);
            detailFragment.setArguments(bundle);

            switch (view.getId()) {

                case R.id.iv_total:

                    // Each case returns early with a snackbar on a zero count, so loadFragment is
                    // reached only for a nonzero status. An id outside these six cases reaches it
                    // with no status key.
                    if (totalCount == 0) {
                        AppUtils.showSnackbar(view, getActivityContext().getString(R.string.nodata_available));
                        return;
                    }

                    bundle.putString("status", "TOTAL");
                    break;

                case R.id.iv_running:

                    if (runningCount == 0) {
                        AppUtils.showSnackbar(view, getActivityContext().getString(R.string.nodata_available));
                        return;
                    }

                    bundle.putString("status", "RUNNING");
                    break;

                case R.id.iv_idle:
                    if (idleCount == 0) {
                        AppUtils.showSnackbar(view, getActivityContext().getString(R.string.nodata_available));
                        return;
                    }

                    bundle.putString("status", "IDLE");
                    break;

                case R.id.iv_stop:
                    if (stopCount == 0) {
                        AppUtils.showSnackbar(view, getActivityContext().getString(R.string.nodata_available));
                        return;
                    }

                    bundle.putString("status", "STOP");
                    break;

                case R.id.iv_inactive:

                    if (inactiveCount == 0) {
                        AppUtils.showSnackbar(view, getActivityContext().getString(R.string.nodata_available));
                        return;
                    }

                    bundle.putString("status", "INACTIVE");
                    break;

                case R.id.iv_no_data:

                    if (noDataCount == 0) {
                        AppUtils.showSnackbar(view, getActivityContext().getString(R.string.nodata_available));
                        return;
                    }

                    bundle.putString("status", "NODATA");
                    break;
            }

            MainActivity.instance.loadFragment(AppConstants.detailFragment, bundle, true);
        }

        } else {
            showNetworkError();
        }
    }

    /**
     * Puts the value on the first line and the title on the second; only the value is bold and
     * size 40. For "12", the spans cover indices 0 to 2 and the title stays plain.
     */
    private void setCountText(TextView textView, String val, String title) {
        SpannableString SS = new SpannableString(val + "\n" + title);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        SS.setSpan(new AbsoluteSizeSpan(40), 0, val.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SS.setSpan(boldSpan, 0, val.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(SS);
    }

    private float percentage(int statuscount, int totalcount) {
        return ((statuscount * 100.0f) / totalcount);
    }

    private void loadData(String refresh) {
        // Even online, nothing happens unless pbDashboard is set. While loading, the five status
        // views are hidden but tvAlert stays visible.
        if (isNetworkAvailable()) {
            if (pbDashboard != null) {

            tvRunning.setVisibility(View.INVISIBLE);
            tvIdle.setVisibility(View.INVISIBLE);
            tvInactive.setVisibility(View.INVISIBLE);
            tvNoData.setVisibility(View.INVISIBLE);
            tvStop.setVisibility(View.INVISIBLE);
            pbDashboard.setVisibility(View.VISIBLE);

                try {
                    // The request runs on an IO thread, and DashboardDataCallback is notified on
                    // the main thread, where it can touch views.
                    getApiService().getDashboardDataObservable("getDashboardData",
                            getHelper().getUserId(), null, false,
                            refresh, getHelper().getUnitId(), "Overview", 0, getHelper().getProjectId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DashboardDataCallback(this));
                } catch (Exception e) {
                    // Exceptions while building the request are printed and dropped, and no
                    // callback is subscribed for that attempt.
                    e.printStackTrace();
                }
            }
        }
        else {
            showNetworkError();
        }
    }

    @Override
    public void onRefresh() {
        loadData("Reset");
        // The spinner is stopped straight away and pbDashboard shows the load instead. While
        // offline, loadData shows the network error.
        swipeRefresh.setRefreshing(false);
    }
}
