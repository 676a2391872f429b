/*
 * Shows one vehicle's travel day by day. onCreate reads the vehicle id and number from the intent,
 * titles the toolbar with the number and attaches an empty DailyTravelAdapter. When online it
 * shows the progress bar and enqueues the daily travel request, whose reply goes to
 * DailyTravelDetailCallback with this activity. Offline it shows the no-internet notice, and
 * nothing is requested.
 */
package com.taltator.flitrack.vts.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltator.flitrack.vts.adapters.DailyTravelAdapter;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

/**
 * One vehicle's travel day by day, for the vehicle tapped in DailyTravelFragment ("vehicleId",
 * "vehicleNo"). The request is made once, from onCreate, and only when online.
 */
public class DailyTravelDetail extends BaseActivity {
    DailyTravelAdapter travelAdapter;
    ProgressBar progressView;
    TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_detail);
        setupToolbar();
        // A missing extra gives 0, and the request is still sent with that id.
        int vehicleId = getIntent().getIntExtra("vehicleId", 0);
        setToolbarTitle(getIntent().getStringExtra("vehicleNo"));

        ListView listView = findViewById(R.id.lv_TravelDetailList);
        progressView = findViewById(R.id.pb_travelDetail);
        noDataView = findViewById(R.id.tv_no_data);
        travelAdapter = new DailyTravelAdapter(this, false);
        listView.setAdapter(travelAdapter);
        if (isInternetAvailable()) {
            progressView.setVisibility(View.VISIBLE);
            // The user id and project id come from the dialog helper. The literal arguments are
            // sent as they stand with each request.
            getViewModel().getDailyTravelDetail("getDailyTravelDetail", getDialogHelper().getUserId(), vehicleId,
                    "Open", "1279", "Overview", 0, getDialogHelper().getProjectId()).enqueue(new DailyTravelDetailCallback(this));
        } else showNoInternet();
    }
}
