package com.taltator.flitrack.vts.fragments;

import android.graphics.Color;
import android.support.v4.app.m;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import f.a.b.a_2;

import g.b_2;
import g.d_2;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Fills IndianDashboard's pie chart and count labels from the first row of a getDashboardData
 * reply. Any body other than "SUCCESS" shows the server error toast.
 */
class IndianDashboardCallback implements d_2<c_2> {
    final IndianDashboard dashboard;

    @Override
    public void a(b_2<c_2> call, g.E<c_2> response) {
        // These three run before parsing, so they happen even when the body is null or parsing
        // throws.
        dashboard.getDialogHelper().setMessage("");
        dashboard.initialLoad = false;
        dashboard.progressBar.setVisibility(View.INVISIBLE);
        // A null body logs as the text "null" through string concatenation.
        Log.e("getDashboardData", response.a() + "");
        try {
            c_2 body = response.a();

            if (body != null) {
                if (body.a.equals("SUCCESS")) {

                    // With an empty list the counts keep their previous values, and the chart
                    // below is rebuilt from those.
                    if (body.b.size() > 0) {
                        b.e.c.z jsonObject = body.b.get(0);
                        dashboard.movingCount = jsonObject.a("RUNNING").g();
                        dashboard.ignOffCount = jsonObject.a("STOP").g();
                        dashboard.inActiveCount = jsonObject.a("INACTIVE").g();
                        dashboard.idleCount = jsonObject.a("IDLE").g();
                        dashboard.alertsCount = jsonObject.a("NODATA").g();
                        dashboard.totalCount = jsonObject.a("TOTAL").g();


                    }

                    a_2 dataset = new a_2("Android version distribution as on October 1, 2012");
                    ArrayList<Integer> colors = new ArrayList<Integer>();

                    try {
                        // Zero counts get no slice. Each slice adds its colour in the same branch,
                        // so colour i always belongs to slice i. A slice is a share of the total:
                        // RUNNING "30" of TOTAL "120" gives 0.25, which the percent formatter
                        // shows as 25%.
                        if (!dashboard.movingCount.equals("0")) {

                            dataset.a("", Double.parseDouble(dashboard.movingCount) / (double) Integer.parseInt(dashboard.totalCount));

                            colors.add(a.b.g.a.a_2.a(dashboard.f(), R.color.piegreen));
                        }
                        if (!dashboard.ignOffCount.equals("0")) {

                            dataset.a("", Double.parseDouble(dashboard.ignOffCount) / (double) Integer.parseInt(dashboard.totalCount));

                            colors.add(a.b.g.a.a_2.a(dashboard.f(), R.color.piered));
                        }
                        if (!dashboard.idleCount.equals("0")) {

                            dataset.a("", Double.parseDouble(dashboard.idleCount) / (double) Integer.parseInt(dashboard.totalCount));

                            colors.add(a.b.g.a.a_2.a(dashboard.f(), R.color.pieyellow));
                        }
                        if (!dashboard.inActiveCount.equals("0")) {

                            dataset.a("", Double.parseDouble(dashboard.inActiveCount) / (double) Integer.parseInt(dashboard.totalCount));

                            colors.add(a.b.g.a.a_2.a(dashboard.f(), R.color.pieblue));
                        }
                        if (!dashboard.alertsCount.equals("0")) {

                            dataset.a("", Double.parseDouble(dashboard.alertsCount) / (double) Integer.parseInt(dashboard.totalCount));

                            colors.add(a.b.g.a.a_2.a(dashboard.f(), R.color.pieblack));
                        }
                        // The labels are set inside the inner try after the slices, so a count
                        // that fails to parse leaves both the labels and the chart unchanged.
                        dashboard.tvMoving.setText(dashboard.movingCount);
                        dashboard.tvIgnOff.setText(dashboard.ignOffCount);
                        dashboard.tvIdle.setText(dashboard.idleCount);
                        dashboard.tvNoData.setText(dashboard.alertsCount);
                        dashboard.tvTotal.setText(dashboard.totalCount);
                        dashboard.tvInActive.setText(dashboard.inActiveCount);

                        f.a.c.a_2 renderer = new f.a.c.a_2();

                        for (int i = 0; i < dataset.a(); i++) {
                            f.a.c.b_2 r = new f.a.c.b_2();
                            r.a(colors.get(i));
                            renderer.c(false);
                            renderer.a(true);
                            renderer.b(Color.WHITE);
                            renderer.a(20.0F);
                            renderer.d(false);
                            renderer.b(false);
                            renderer.e(false);
                            r.a(NumberFormat.getPercentInstance());

                            renderer.a(r);
                        }
                        RelativeLayout relativeLayout = (RelativeLayout) dashboard.rootView.findViewById(R.id.chart);
                        // Drops the previous chart view so that each refresh shows only one chart.
                        relativeLayout.removeAllViews();
                        m activity = dashboard.f();
                        // the pie chart needs one series renderer per dataset item
                        if (dataset.a() != renderer.k()) {
                            throw new IllegalArgumentException("Dataset and renderer should be not null and the dataset number of items should be equal to the number of series renderers");
                        }
                        f.a.a.b_2 chart = new f.a.a.b_2(dataset, renderer);
                        relativeLayout.addView(new f.a.b_2(activity, chart));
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
    public void a(b_2<c_2> call, Throwable error) {
        Log.e("getDashboardData", error.getMessage() + "");
        dashboard.showToast(dashboard.getHostActivity().getString(R.string.oops_something_wrong_server));

    }

}
