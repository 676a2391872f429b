/*
 * Lists one vehicle's stops for a period. onCreate titles the toolbar with "vehicleNo", attaches
 * an empty StopDetailAdapter and, when online, enqueues the stop detail request with "vehicle_id",
 * "fromdate" and "todate" from the intent. The activity itself is the callback. onResponse hides
 * the progress, then does one of three things: shows a server error for a missing or non-SUCCESS
 * body, gives the adapter one StopItem per row, or shows the no-data text for zero rows. onFailure
 * hides the progress and shows the same error.
 */
package com.taltator.flitrack.vts.reports;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import b.h.a.a.c.c_2;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.adapters.StopDetailAdapter;
import com.taltator.flitrack.vts.models.StopItem;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the stops of one vehicle over the period the stoppage summary passed in its extras, the
 * stoppage counterpart of TravelDetail.
 */
public class StopDetail extends BaseActivity implements Callback<c_2> {
    StopDetailAdapter stopAdapter;
    ProgressBar progressBar;
    TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the travel detail, so the list, progress and no-data ids below
        // are those of that layout.
        setContentView(R.layout.activity_travel_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getIntent().getStringExtra("vehicleNo"));

        ListView listView = findViewById(R.id.lv_TravelDetailList);
        progressBar = findViewById(R.id.pb_travelDetail);
        noDataView = findViewById(R.id.tv_no_data);
        stopAdapter = new StopDetailAdapter(this);
        listView.setAdapter(stopAdapter);

        if (isInternetAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            // Missing extras send vehicle id 0 and null dates. The user token and user id come
            // from the dialog helper.
            getApiService().getStopPageDetail("getStopPageDetail", getDialogHelper().getUserToken(),
                    getIntent().getIntExtra("vehicle_id", 0), getIntent().getStringExtra("fromdate"),
                    getIntent().getStringExtra("todate"), "Open", "1217", "Detail", 0,
                    getDialogHelper().getUserId()).enqueue(this);
        } else {
            showNoInternet();
        }
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        progressBar.setVisibility(View.GONE);
        c_2 body = response.body();
        // isSuccess also covers a null body, so body is non-null in the branches below.
        if (!FilterListReply.isSuccess(body)) {
            showError(getString(R.string.oops_something_wrong_server));
        } else if (body.b.size() > 0) {
            ArrayList<StopItem> stops = new ArrayList<>();
            // Each row needs all four keys; Gson's get returns null for a missing one, and
            // getAsString then throws.
            for (JsonObject row : body.b) {
                stops.add(new StopItem(row.get("START_TIME").getAsString(), row.get("END_TIME").getAsString(),
                        row.get("DURATION").getAsString(), row.get("LOCATION").getAsString()));
            }
            stopAdapter.setItems(stops);
        } else {
            // With rows, noDataView is left as it was, and it starts hidden only as far as the
            // layout sets it.
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        showError(getString(R.string.oops_something_wrong_server));
    }
}
