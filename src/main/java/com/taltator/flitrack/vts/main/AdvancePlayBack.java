package com.taltator.flitrack.vts.main;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

/**
 * Route playback of one vehicle, opened from the playback list with the vehicle's id and type.
 */
public class AdvancePlayBack extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_playback);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.playback);
        TextView vehicleView = findViewById(R.id.tvPlaybackVehicle);
        vehicleView.setText(getString(R.string.playback_vehicle, getIntent().getIntExtra("vehicleId", 0),
                getIntent().getStringExtra("vehicletype")));
    }
}
