/*
 * An activity that plays back a vehicle's recorded route. onCreate sets a default range of today's
 * midnight to now and wires the date pickers, Apply, Play and the map. Apply checks the range and
 * requests the points, and PlaybackCallback stores them in points. drawRoute runs from both
 * onMapReady and the reply and draws only once the map exists, so whichever arrives last draws the
 * route. Play steps a shared index through points with the handler; Apply and onDestroy cancel
 * those steps.
 */
package com.taltator.flitrack.vts.main;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import b.h.a.a.c.c_2;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.reports.DateButtonListener;
import com.taltator.flitrack.vts.slideDatePicker.SlideDatePicker;
import com.taltator.flitrack.vts.slideDatePicker.SlideDatePickerDialog.SlideDatePickerBuilder;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route playback of one vehicle, opened from the playback list with the vehicle's id and type: its
 * points for the chosen range as a line on the map, and a marker that play moves along them, one
 * point a second, writing each point's time and speed.
 */
public class AdvancePlayBack extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Delay in milliseconds between two playback steps.
     */
    private static final long STEP_MILLIS = 1000;

    /**
     * The range that loadPoints sends; each calendar is also handed to its DateButtonListener
     * together with the button that shows it.
     */
    private Calendar fromCalendar, toCalendar;
    /**
     * dateFormat is the fixed format the request uses. dateTimeFormat follows the session's date
     * and time formats on two lines and is used only for the button labels.
     */
    private SimpleDateFormat dateFormat, dateTimeFormat;
    private Button fromDateButton, toDateButton;
    private SlideDatePicker fromDateListener, toDateListener;
    private TextView noDataText, pointText;
    private int vehicleId;
    private String speedUnit;
    private GoogleMap map;
    private Marker marker;
    /**
     * Filled only by PlaybackCallback; drawRoute, play and showPoint all index into it.
     */
    private final List<JsonObject> points = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the creating thread, the main thread for an
     * activity.
     */
    private final Handler handler = new Handler();
    /**
     * The next index the playback runnable shows; it lives outside the runnable so that play can
     * reset it to 0.
     */
    private int step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_playback);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.playback);
        // An absent extra gives id 0.
        vehicleId = getIntent().getIntExtra("vehicleId", 0);
        // The playback list passes the speed unit under the key " ".
        speedUnit = getIntent().getStringExtra(" ");
        TextView vehicleView = findViewById(R.id.tvPlaybackVehicle);
        vehicleView.setText(getString(R.string.playback_vehicle, vehicleId, getIntent().getStringExtra("vehicletype")));
        noDataText = findViewById(R.id.txtNodata);
        pointText = findViewById(R.id.tvPlaybackPoint);

        // From is today at 00:00:00 and to is now, as in the other reports.
        fromDateButton = findViewById(R.id.btnFromDate);
        toDateButton = findViewById(R.id.btnToDate);
        // Both calendars start at the current time and from is then cut back to midnight: opened
        // at 14:35:20, the range is 00:00:00 to 14:35:20.
        fromCalendar = AppUtils.getCalendar(this);
        toCalendar = AppUtils.getCalendar(this);
        dateFormat = AppUtils.getDateFormat(this, "dd-MM-yyyy HH:mm:ss");
        dateTimeFormat = AppUtils.getDateFormat(this, getSession().getDateFormat() + "\n" + getSession().getTimeFormat());
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromDateButton.setText(dateTimeFormat.format(fromCalendar.getTime()));
        toDateButton.setText(dateTimeFormat.format(toCalendar.getTime()));
        fromDateListener = new DateButtonListener(fromCalendar, fromDateButton, dateTimeFormat);
        toDateListener = new DateButtonListener(toCalendar, toDateButton, dateTimeFormat);
        fromDateButton.setOnClickListener(this);
        toDateButton.setOnClickListener(this);
        findViewById(R.id.btnApply).setOnClickListener(this);
        findViewById(R.id.btnPlay).setOnClickListener(this);

        // Reuses a map fragment that the fragment manager already holds, such as one restored
        // after recreation; otherwise it adds one with commitNow, so it is attached before
        // getMapAsync.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_container);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commitNow();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // If the points arrived before the map, they are drawn now; otherwise drawRoute only
        // clears the map and returns.
        drawRoute();
    }

    @Override
    public void onClick(View v) {
        SlideDatePickerBuilder builder;
        Calendar calendar;
        // The two date buttons fall through to the shared picker setup below; Apply, Play and
        // unknown ids return before it.
        switch (v.getId()) {
            case R.id.btnFromDate:
                builder = new SlideDatePickerBuilder(getSupportFragmentManager()).setListener(fromDateListener);
                calendar = fromCalendar;
                break;
            case R.id.btnToDate:
                builder = new SlideDatePickerBuilder(getSupportFragmentManager()).setListener(toDateListener);
                calendar = toCalendar;
                break;
            case R.id.btnApply:
                loadPoints();
                return;
            case R.id.btnPlay:
                play();
                return;
            default:
                return;
        }
        builder.setInitialDate(calendar.getTime());
        builder.setTheme(1);
        // Dates can be picked from AppUtils' minimum date up to the present; a future date cannot
        // be chosen.
        builder.setMinDate(AppUtils.getMinDate(this));
        builder.setMaxDate(AppUtils.getCalendar(this).getTime());
        builder.setIndicatorColor(Color.parseColor("#1B9FCF"));
        builder.build().show();
    }

    /** Apply: requests the vehicle's points of the range; a "to" before "from" is refused. */
    private void loadPoints() {
        // Equal from and to pass; only a strictly earlier "to" is refused.
        if (toCalendar.before(fromCalendar)) {
            showMessage(getString(R.string.to_date_must_be_grater_then_from_date));
            return;
        }
        if (!isInternetAvailable()) {
            showNoInternet();
            return;
        }
        // Stops any running playback before the reply replaces points, so the stepping runnable
        // never indexes a list that has changed under it.
        handler.removeCallbacksAndMessages(null);
        showProgress(true);
        // The range is sent as two strings in dateFormat; the reply goes to PlaybackCallback.
        getViewModel().getTravelDetailSummary("getTravelDetailSummary", getDialogHelper().getUserToken(), vehicleId,
                dateFormat.format(fromCalendar.getTime()), dateFormat.format(toCalendar.getTime()), "Open", "1229",
                "Overview", 0, getDialogHelper().getUserId()).enqueue(new PlaybackCallback());
    }

    /** The points as a line, the vehicle's marker at the first; waits for both the map and the reply. */
    private void drawRoute() {
        if (map == null) return;
        // clear removes the previous line and marker. marker is nulled so that play does nothing
        // until a new one is drawn.
        map.clear();
        marker = null;
        // With no points the map stays empty and marker stays null.
        if (points.isEmpty()) return;
        PolylineOptions line = new PolylineOptions().width(5f).color(Color.BLUE);
        for (JsonObject point : points) line.add(latLng(point));
        map.addPolyline(line);
        marker = map.addMarker(new MarkerOptions().position(latLng(points.get(0)))
                .title(points.get(0).get("VEHICLE_NUMBER").getAsString()));
        // The camera jumps, without animation, to the first point at zoom 13.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng(points.get(0)), 13f));
        // Shows the first point's time and speed before play is pressed.
        showPoint(0);
    }

    /** Moves the marker from the first point to the last, one point each step. */
    private void play() {
        // Nothing can play until drawRoute has placed a marker.
        if (marker == null) return;
        // Pressing Play again restarts at index 0 instead of starting a second chain of steps.
        handler.removeCallbacksAndMessages(null);
        step = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                showPoint(step);
                // Pre-increment decides whether another step follows. With 3 points, index 0 shows
                // at once, 1 after 1 s and 2 after 2 s; then step becomes 3, which is not below 3,
                // so playback ends. n points therefore take n−1 seconds.
                if (++step < points.size()) handler.postDelayed(this, STEP_MILLIS);
            }
        });
    }

    private void showPoint(int index) {
        JsonObject point = points.get(index);
        if (marker != null) marker.setPosition(latLng(point));
        // The time and speed are shown as the raw strings of the point, followed by the unit from
        // the intent.
        pointText.setText(getString(R.string.playback_point, point.get("DATETIME").getAsString(),
                point.get("SPEED").getAsString(), speedUnit));
    }

    private static LatLng latLng(JsonObject point) {
        // A point without LAT or LON makes get return null, and this throws.
        return new LatLng(point.get("LAT").getAsDouble(), point.get("LON").getAsDouble());
    }

    @Override
    protected void onDestroy() {
        // Removes pending steps so that no runnable touches the map or views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Keeps the reply's points and draws them; a range without points says "No data". */
    private class PlaybackCallback implements Callback<c_2> {
        @Override
        public void onResponse(Call<c_2> call, Response<c_2> response) {
            showProgress(false);
            c_2 body = response.body();
            // Points and the point text are cleared on every reply, so a failed reply also removes
            // the previous route once drawRoute runs.
            points.clear();
            pointText.setText("");
            // A missing body counts as failure: the error is shown and points stay empty.
            boolean success = body != null && "SUCCESS".equals(body.a);
            if (success) {
                points.addAll(body.b);
            } else {
                showError(getString(R.string.oops_something_wrong_server));
            }
            // "No data" shows only for a successful reply without points; a failure hides it
            // because the error is shown instead.
            noDataText.setVisibility(success && points.isEmpty() ? View.VISIBLE : View.GONE);
            // Does nothing if the map is not ready yet; onMapReady draws the points later.
            drawRoute();
        }

        @Override
        public void onFailure(Call<c_2> call, Throwable t) {
            // Unlike a reply, a failure leaves the points and the drawn route as they were.
            showProgress(false);
            showError(getString(R.string.oops_something_wrong_server));
        }
    }
}
