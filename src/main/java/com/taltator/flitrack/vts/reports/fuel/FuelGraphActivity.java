/*
 * Shows one vehicle's fuel readings as lines of text in a plain list. onCreate reads the vehicle
 * and speed unit from the intent, binds an empty adapter and, when the network check passes,
 * enqueues the fuel request with this activity as its callback. onResponse appends one line per
 * returned row, and onFailure only hides the progress and reports the error.
 */
package com.taltator.flitrack.vts.reports.fuel;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fuel readings of the vehicle tapped in FuelOverviewFragment ("vehicleId", "vehicleNo"),
 * each with the speed at that moment in the vehicle's speed unit (extra " ").
 */
public class FuelGraphActivity extends BaseActivity implements Callback<ApiResponse> {
    /**
     * Backs the list view; onResponse only adds to it, so lines pile up in the order the rows
     * arrive.
     */
    private ArrayAdapter<String> readings;
    private ProgressBar progressBar;
    private TextView noDataView;
    private String speedUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_detail);
        setupToolbar();
        showBackButton();
        setToolbarTitle(getIntent().getStringExtra("vehicleNo"));
        // Read once here and appended after every speed value in onResponse.
        speedUnit = getIntent().getStringExtra(" ");
        readings = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_TravelDetailList)).setAdapter(readings);
        progressBar = findViewById(R.id.pb_travelDetail);
        noDataView = findViewById(R.id.tv_no_data);
        if (isInternetAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            // A missing vehicleId extra sends 0. The progress bar is shown before enqueueing and
            // hidden again in both callbacks.
            getViewModel().getFuelGraph("getFuelGraph", getDialogHelper().getUserId(), getIntent().getIntExtra("vehicleId", 0))
                    .enqueue(this);
        } else showNoInternet();
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        progressBar.setVisibility(View.GONE);
        ApiResponse body = response.body();
        if (body == null || !"SUCCESS".equals(body.status)) {
            showMessage(getString(R.string.oops_something_wrong_server));
            return;
        }
        for (JsonObject row : body.data) {
            // Example: DATETIME d, FUEL 12.5, SPEED 40 and unit km/h give the line "d   12.5 L
            // 40 km/h".
            readings.add(row.get("DATETIME").getAsString() + "   " + row.get("FUEL").getAsString() + " L   "
                    + row.get("SPEED").getAsString() + " " + speedUnit);
        }
        // Reached only on a SUCCESS reply; an empty data list shows the no-data text, any rows
        // hide it.
        noDataView.setVisibility(body.data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        showMessage(getString(R.string.oops_something_wrong_server));
    }
}
