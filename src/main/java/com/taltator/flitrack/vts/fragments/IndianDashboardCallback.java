/*
 * Turns the reply to an IndianDashboard data request into count labels and a pie chart of vehicle
 * states. Every reply first blanks the dialog message, clears initialLoad and hides the progress
 * bar. A SUCCESS body's first object then fills the dashboard's count fields, and each non-zero
 * count becomes one slice sized by its share of TOTAL. The chart view is then rebuilt inside the
 * chart layout. A non-SUCCESS status or a null body shows the server-error toast instead.
 */
package com.taltator.flitrack.vts.fragments;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import org.achartengine.model.CategorySeries;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PieChart;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import retrofit2.Call;
import retrofit2.Callback;

import java.text.NumberFormat;
import java.util.ArrayList;

class IndianDashboardCallback implements Callback<c_2> {
    final IndianDashboard dashboard;

    @Override
    public void onResponse(Call<c_2> call, retrofit2.Response<c_2> response) {
        dashboard.getDialogHelper().setMessage("");
        dashboard.initialLoad = false;
        dashboard.progressBar.setVisibility(View.INVISIBLE);
        Log.e("getDashboardData", response.body() + "");
        try {
            c_2 body = response.body();

            if (body != null) {
                if (body.a.equals("SUCCESS")) {

                    if (body.b.size() > 0) {
                        com.google.gson.JsonObject jsonObject = body.b.get(0);
                        // RUNNING, STOP, INACTIVE, IDLE and NODATA fill movingCount, ignOffCount,
                        // inActiveCount, idleCount and alertsCount, so alertsCount carries NODATA
                        // and ALERTS is not read. An empty list keeps the earlier values.
                        dashboard.movingCount = jsonObject.get("RUNNING").getAsString();
                        dashboard.ignOffCount = jsonObject.get("STOP").getAsString();
                        dashboard.inActiveCount = jsonObject.get("INACTIVE").getAsString();
                        dashboard.idleCount = jsonObject.get("IDLE").getAsString();
                        dashboard.alertsCount = jsonObject.get("NODATA").getAsString();
                        dashboard.totalCount = jsonObject.get("TOTAL").getAsString();


                    }

                    CategorySeries dataset = new CategorySeries("Android version distribution as on October 1, 2012");
                    ArrayList<Integer> colors = new ArrayList<Integer>();

                    // Counts are taken in the order moving, ignition off, idle, inactive, no data.
                    // Each non-zero count appends its color in the same step, so colors.get(i)
                    // stays paired with dataset item i. For example, TOTAL "10", RUNNING "4" and
                    // IDLE "6" pass in two values, 0.4 and 0.6, with the piegreen and pieyellow
                    // colors.
                    try {
                        if (!dashboard.movingCount.equals("0")) {

                            // A TOTAL of "0" does not throw here, because double division gives
                            // Infinity for the slice. A TOTAL that is not an integer throws
                            // NumberFormatException into the inner catch, before the labels below
                            // are updated.
                            dataset.a("", Double.parseDouble(dashboard.movingCount) / (double) Integer.parseInt(dashboard.totalCount));

                            colors.add(ContextCompat.getColor(dashboard.getActivity(), R.color.piegreen));
                        }
                        if (!dashboard.ignOffCount.equals("0")) {

                            dataset.a("", Double.parseDouble(dashboard.ignOffCount) / (double) Integer.parseInt(dashboard.totalCount));

                            colors.add(ContextCompat.getColor(dashboard.getActivity(), R.color.piered));
                        }
                        if (!dashboard.idleCount.equals("0")) {

                            dataset.a("", Double.parseDouble(dashboard.idleCount) / (double) Integer.parseInt(dashboard.totalCount));

                            colors.add(ContextCompat.getColor(dashboard.getActivity(), R.color.pieyellow));
                        }
                        if (!dashboard.inActiveCount.equals("0")) {

                            dataset.a("", Double.parseDouble(dashboard.inActiveCount) / (double) Integer.parseInt(dashboard.totalCount));

                            colors.add(ContextCompat.getColor(dashboard.getActivity(), R.color.pieblue));
                        }
                        if (!dashboard.alertsCount.equals("0")) {

                            dataset.a("", Double.parseDouble(dashboard.alertsCount) / (double) Integer.parseInt(dashboard.totalCount));

                            colors.add(ContextCompat.getColor(dashboard.getActivity(), R.color.pieblack));
                        }
                        // Labels are updated only after every share was computed, so a parse
                        // failure above leaves them showing the previous reply.
                        dashboard.tvMoving.setText(dashboard.movingCount);
                        dashboard.tvIgnOff.setText(dashboard.ignOffCount);
                        dashboard.tvIdle.setText(dashboard.idleCount);
                        dashboard.tvNoData.setText(dashboard.alertsCount);
                        dashboard.tvTotal.setText(dashboard.totalCount);
                        dashboard.tvInActive.setText(dashboard.inActiveCount);

                        DefaultRenderer renderer = new DefaultRenderer();

                        // One SimpleSeriesRenderer is built per dataset item, with the color at
                        // the same index and a percent format, so 0.4 is shown as 40%.
                        for (int i = 0; i < dataset.getItemCount(); i++) {
                            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
                            r.setColor(colors.get(i));
                            renderer.c(false);
                            renderer.a(true);
                            renderer.b(Color.WHITE);
                            renderer.a(20.0F);
                            renderer.d(false);
                            renderer.b(false);
                            renderer.e(false);
                            r.setChartValuesFormat(NumberFormat.getPercentInstance());

                            renderer.a(r);
                        }
                        RelativeLayout relativeLayout = (RelativeLayout) dashboard.rootView.findViewById(R.id.chart);
                        // Clears the previous chart so each reply shows a single chart; if the
                        // count check below throws, the layout is left empty.
                        relativeLayout.removeAllViews();
                        FragmentActivity activity = dashboard.getActivity();
                        // the pie chart needs one series renderer per dataset item
                        if (dataset.getItemCount() != renderer.getSeriesRendererCount()) {
                            throw new IllegalArgumentException("Dataset and renderer should be not null and the dataset number of items should be equal to the number of series renderers");
                        }
                        PieChart chart = new PieChart(dataset, renderer);
                        relativeLayout.addView(new GraphicalView(activity, chart));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
                }
            } else {
                dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    IndianDashboardCallback(IndianDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable error) {
        Log.e("getDashboardData", error.getMessage() + "");
        // Only the flag and progress bar change; the chart and labels keep the last successful
        // reply.
        dashboard.initialLoad = false;
        dashboard.progressBar.setVisibility(View.INVISIBLE);
        dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));

    }

}
