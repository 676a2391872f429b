/*
 * An activity that shows one alert on a map. onCreate reads the alert's coordinates, vehicle
 * number, type, time, place and connected entity from the intent and fills the toolbar and text
 * views. It then reuses or adds a map fragment and asks for its map. When the map is ready, it
 * places a single marker titled with the vehicle number, with the alert type as snippet, and
 * centres the camera on it.
 */
package com.taltator.flitrack.vts.main;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

/**
 * One alert of the alert report on the map: a marker at its place, with the vehicle, the alert,
 * its time, place and connected entity written above the map.
 */
public class AlertMap extends BaseActivity implements OnMapReadyCallback {
    /**
     * Set in onCreate before getMapAsync, so it is already set by the time onMapReady uses it.
     */
    private LatLng alertPlace;
    private String vehicleNo;
    private String alertType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_map);
        setupToolbar();
        showBackButton();
        // An absent Lat or Lon extra defaults to 0, giving the point 0,0.
        alertPlace = new LatLng(getIntent().getDoubleExtra("Lat", 0), getIntent().getDoubleExtra("Lon", 0));
        vehicleNo = getIntent().getStringExtra("VehicleNo");
        alertType = getIntent().getStringExtra("alerttype");
        // The toolbar shows the vehicle number; the alert details go into the text views below it.
        setToolbarTitle(vehicleNo);
        ((TextView) findViewById(R.id.tv_alert)).setText(alertType);
        ((TextView) findViewById(R.id.tv_date)).setText(getIntent().getStringExtra("alertdatetime"));
        ((TextView) findViewById(R.id.tv_location)).setText(getIntent().getStringExtra("Location"));
        ((TextView) findViewById(R.id.tv_connected_entity)).setText(getIntent().getStringExtra("connectedentity"));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_container);
        // Reuses a map fragment the fragment manager already holds, such as after recreation;
        // otherwise it adds one synchronously with commitNow.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commitNow();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The snippet shows the alert type under the vehicle number in the marker's info window
        // when the marker is tapped.
        googleMap.addMarker(new MarkerOptions().position(alertPlace).title(vehicleNo).snippet(alertType));
        // moveCamera jumps without animation, at zoom 15, to the alert's place.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(alertPlace, 15f));
    }
}
