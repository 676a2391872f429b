/*
 * Shows one vehicle's travel details for a period passed in the intent, with the vehicle number as
 * the toolbar title. onCreate reads the extras and attaches an empty TravelDetailAdapter to the
 * list. When a connection exists, it sends one request whose response goes to TravelDetailCallback
 * with this activity. The progress bar is visible from the start.
 */
package com.taltator.flitrack.vts.reports;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltator.flitrack.vts.adapters.TravelDetailAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.models.TravelItem;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

public class TravelDetail extends BaseActivity  implements AdapterView.OnItemClickListener {

    ArrayList<TravelItem> travelItems;
    TravelDetailAdapter travelAdapter;
    ProgressBar progressBar;
    TextView noDataView;
    private String fromDate="", toDate="";
    private int vehicleId;
    String distanceUnit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_detail);
        travelItems = new ArrayList<>();


        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        ListView listView = findViewById(R.id.lv_TravelDetailList);
        progressBar = findViewById(R.id.pb_travelDetail);
        noDataView = findViewById(R.id.tv_no_data);
        progressBar.setVisibility(View.VISIBLE);

        if (getIntent() != null){
            // A missing vehicle_id extra falls back to 1. Missing string extras leave fromDate and
            // toDate null rather than their empty defaults, because the reads overwrite them.
            vehicleId = getIntent().getIntExtra("vehicle_id",1);
            fromDate = getIntent().getStringExtra("fromdate");
            toDate = getIntent().getStringExtra("todate");
            String vehicleNo = getIntent().getStringExtra("vehicleNo");
            // The distance unit is read from the extra keyed by AppConstants.SPEED_UNIT.
            distanceUnit = getIntent().getStringExtra(AppConstants.SPEED_UNIT);
            actionBar.setTitle(vehicleNo);

        }
        travelAdapter = new TravelDetailAdapter(this);
        listView.setAdapter(travelAdapter);
        listView.setOnItemClickListener(this);
        // Without a connection only showNoInternet is called, and the progress bar stays visible.
        if (isInternetAvailable()){
            progressBar.setVisibility(View.VISIBLE);
            try {
                // Request the travel detail summary for the vehicle and period
                getViewModel().getTravelDetailSummary("getTravelDetailSummary",getDialogHelper().getUserToken(), vehicleId,fromDate,toDate,"Open","1229","Overview",0,getDialogHelper().getUserId())
                        .enqueue(new TravelDetailCallback(this));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else showNoInternet();
    }

    /**
     * Row taps are accepted but do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
