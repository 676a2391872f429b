/*
 * Robolectric tests of LiveTracking inside MainActivity signed in as admin: vehicle and geofence
 * drawing, the company, branch, group and vehicle filter, tooltip actions, trips, map settings,
 * and following one vehicle. open() reaches it through the drawer and waits for the map, five
 * vehicle markers and four geofence label markers, which vehicleMarkers tells apart by icon. One
 * test swaps RxJava's schedulers to step the route animation, so tearDown resets RxJavaPlugins
 * after every test. Another points the API base URL at a local HTTP server that answers 500, and
 * stops that server in finally.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.network.api.data.model.ApiClient;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.main.MainActivityTest;
import com.taltator.flitrack.vts.models.LiveTrackingModel;
import com.taltator.flitrack.vts.reports.StoppageSummaryReport;
import com.taltator.flitrack.vts.widgets.TooltipPortView;
import com.taltator.radar.vts.R;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Live tracking as MainActivity opens it, against the backend stand-in; the map is read from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveTrackingTest {
    /**
     * The activity signed in by setUp; theTrafficSettingIsAppliedToBothMaps replaces it with a
     * second launch.
     */
    private MainActivity main;
    /**
     * Set by open() or by the vehicle-status test, then read by the helpers and assertions.
     */
    private LiveTracking tracking;

    @Before
    public void setUp() {
        TestBackend.start();
        main = MainActivityTest.launchAs("admin", "admin@123", null);
    }

    @After
    public void tearDown() {
        // Undoes the scheduler handlers that the route-animation test installs, so no later test
        // runs with them.
        RxJavaPlugins.reset();
    }

    private LiveTracking open() {
        MainActivityTest.clickDrawerItem(main, "Live Tracking");
        // Runs the drawer's pending transaction at once, so the fragment can be found by its tag
        // right away.
        main.getSupportFragmentManager().executePendingTransactions();
        tracking = (LiveTracking) main.getSupportFragmentManager().findFragmentByTag(AppConstants.LIVE_TRACKING);
        // Vehicle markers and geofence labels are awaited together, so no test starts on a
        // half-drawn map.
        assertTrue(TestBackend.await(() -> tracking.googleMap != null && vehicleMarkers().size() == 5
                && tracking.markerList.size() == 4));
        return tracking;
    }

    /** A tap; the main looper then runs, which lets ButterKnife take the next tap. */
    private static void click(View view) {
        view.performClick();
        TestBackend.await(() -> true);
    }

    /** Vehicle markers carry a status icon; geofence labels do not. */
    private List<Marker> vehicleMarkers() {
        // Vehicle markers are the only ones with a non-null icon.
        return tracking.googleMap.getMarkers().stream().filter(m -> m.getIcon() != null).collect(Collectors.toList());
    }

    @Test
    public void vehiclesAreShownAndNarrowedByTheFilter() {
        open();
        // admin sees all six vehicles; the one that never sent a position is left off the map
        assertTrue(vehicleMarkers().stream().anyMatch(m -> m.getTitle().equals("MH12AB1234")
                && m.getPosition().equals(new LatLng(18.552, 73.89))));
        // A delta of 3 accepts any zoom from 3 to 9.
        assertEquals(6f, tracking.googleMap.getCameraPosition().zoom, 3f);

        main.findViewById(R.id.img_filter).performClick();
        assertTrue(TestBackend.await(() -> tracking.filterPanel.getVisibility() == View.VISIBLE));
        assertTrue(tracking.isFilterShown);
        tracking.btnCompany.performClick();
        assertEquals(Arrays.asList("All", "Sharma Logistics"), tracking.companyNames);
        // The view is null and the id 0; only the position, 1 for Sharma Logistics, picks the
        // entry.
        tracking.lvCompany.performItemClick(null, 1, 0);
        tracking.btnBranch.performClick();
        assertTrue(TestBackend.await(() -> tracking.lvBranch.getVisibility() == View.VISIBLE));
        assertEquals(Arrays.asList("All", "Pune", "Mumbai"), tracking.branchNames);
        tracking.lvBranch.performItemClick(null, 1, 0);
        tracking.btnGroup.performClick();
        assertTrue(TestBackend.await(() -> tracking.lvGroup.getVisibility() == View.VISIBLE));
        assertEquals(Arrays.asList("All", "Long haul", "Staff cars"), tracking.groupNames);
        // Position 2 is Staff cars, which leaves MH12CD5678 as the only vehicle to pick from.
        tracking.lvGroup.performItemClick(null, 2, 0);
        tracking.btnVehicle.performClick();
        assertTrue(TestBackend.await(() -> tracking.lvVehicle.getVisibility() == View.VISIBLE));
        assertEquals(Arrays.asList("All", "MH12CD5678"), tracking.vehicleNames);
        assertTrue(tracking.btnDone.isClickable());
        tracking.btnDone.performClick();
        // After Done, only the one matching vehicle's marker is left on the map.
        assertTrue(TestBackend.await(() -> vehicleMarkers().size() == 1));
        assertEquals(View.GONE, tracking.filterPanel.getVisibility());
        // The labels keep the chosen names for the filter's summary.
        assertEquals("Sharma Logistics", tracking.companyLabel);
        assertEquals("Staff cars", tracking.groupLabel);

        // Mumbai with Pune's "Staff cars" still chosen matches no vehicle: none stays on the map
        main.findViewById(R.id.img_filter).performClick();
        assertTrue(TestBackend.await(() -> tracking.filterPanel.getVisibility() == View.VISIBLE));
        tracking.lvBranch.performItemClick(null, 1, 0);
        tracking.lvBranch.performItemClick(null, 2, 0);
        tracking.btnDone.performClick();
        assertTrue(TestBackend.await(() -> vehicleMarkers().isEmpty()));
        // An empty result is also reported with the no-data toast.
        assertEquals(main.getString(R.string.nodata_available), ShadowToast.getTextOfLatestToast());
    }

    /** Branches chosen with no company are chosen again when the branch list is asked for again. */
    @Test
    public void branchesChosenWithoutACompanyStayChosen() {
        open();
        main.findViewById(R.id.img_filter).performClick();
        assertTrue(TestBackend.await(() -> tracking.filterPanel.getVisibility() == View.VISIBLE));
        tracking.btnBranch.performClick();
        assertTrue(TestBackend.await(() -> tracking.lvBranch.getVisibility() == View.VISIBLE));
        tracking.lvBranch.performItemClick(null, 2, 0);
        tracking.btnDone.performClick();
        // With no company chosen, companyLabel stays null while branchLabel takes the chosen
        // branch's name.
        assertEquals(null, tracking.companyLabel);
        assertEquals(tracking.branchNames.get(2), tracking.branchLabel);
        main.findViewById(R.id.img_filter).performClick();
        assertTrue(TestBackend.await(() -> tracking.filterPanel.getVisibility() == View.VISIBLE));
        tracking.btnBranch.performClick(); // closes the list
        tracking.btnBranch.performClick(); // asks for it again
        // Reopening the list must check position 2 again, the branch chosen before.
        assertTrue(TestBackend.await(() -> tracking.lvBranch.getVisibility() == View.VISIBLE && tracking.lvBranch.isItemChecked(2)));
    }

    /** A server error while asking for or saving a trip ends the progress and says so. */
    @Test
    public void aServerErrorOnATripEndsTheProgress() throws IOException {
        open();
        // get() throws if the truck has no marker, which fails the test early.
        Marker truck = vehicleMarkers().stream().filter(m -> m.getTitle().equals("MH12AB1234")).findFirst().get();
        tracking.googleMap.performMarkerClick(truck);
        // Port 0 lets the system pick a free port; the server listens on loopback only.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends no body, so every request to this server gets a bare 500.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // The working URL is kept so the test can switch back to it.
        String server = prefs.getString(ApiClient.BASE_URL_KEY, null);
        String failingUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        try {
            // commit() writes the preference synchronously, so the next request already goes to
            // the failing server.
            prefs.edit().putString(ApiClient.BASE_URL_KEY, failingUrl).commit();
            // The tap first asks the server for trip data; that request is what fails here.
            click(tracking.ivAddTrip);
            // The latest dialog is the progress dialog that the tap opened.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(TestBackend.await(() -> !progress.isShowing()));
            assertEquals(main.getString(R.string.oops_something_wrong_server), ShadowToast.getTextOfLatestToast());

            // The working URL lets the trip dialog open, so only the save below hits the failing
            // server.
            prefs.edit().putString(ApiClient.BASE_URL_KEY, server).commit();
            click(tracking.ivAddTrip);
            assertTrue(TestBackend.await(() -> tracking.addTripDialog != null && tracking.addTripDialog.isShowing()));
            prefs.edit().putString(ApiClient.BASE_URL_KEY, failingUrl).commit();
            // Clearing toasts keeps the first failure's toast from satisfying the next check.
            ShadowToast.reset();
            tracking.addTripDialog.findViewById(R.id.btn_save_trip).performClick();
            assertTrue(TestBackend.await(() -> !progress.isShowing()));
            assertEquals(main.getString(R.string.oops_something_wrong_server), ShadowToast.getTextOfLatestToast());
            // The trip dialog stays open after the failed save.
            assertTrue(tracking.addTripDialog.isShowing());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void aFollowedVehicleShowsItsTooltipAnimatesItsRouteAndBackClosesIt() throws Exception {
        open();
        TestScheduler clock = new TestScheduler();
        // Computation work runs only when the TestScheduler is advanced, and io work runs inline,
        // so the route animation steps on demand.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());

        Marker truck = vehicleMarkers().stream().filter(m -> m.getTitle().equals("MH12AB1234")).findFirst().get();
        // performMarkerClick returns true when the tap is handled, and following the truck opens
        // its detail.
        assertTrue(tracking.googleMap.performMarkerClick(truck));
        assertTrue(tracking.isDetailShown);
        assertEquals(View.VISIBLE, tracking.nsvTooltip.getVisibility());
        assertEquals("9800000001", tracking.tvDriverNo1.getText().toString());
        // While the truck is followed, its marker is the only vehicle marker left.
        assertEquals(1, tracking.googleMap.getMarkers().stream().filter(m -> m.getIcon() != null).count());

        // MainActivity's floating window hands over a vehicle with the points it has collected
        LatLng from = new LatLng(18.5204, 73.8567), to = new LatLng(18.53, 73.87);
        LiveTrackingModel first = new LiveTrackingModel(1001, "MH12AB1234", "STOP", "TRUCK", from, 0f);
        LiveTrackingModel second = new LiveTrackingModel(1001, "MH12AB1234", "RUNNING", "TRUCK", to, 0f);
        JSONObject info = new JSONObject().put("VEHICLE_NUMBER", "MH12AB1234").put("DRIVER_NO", "9800000001");
        // The two JSON objects match the two points in order; the second adds LOCATION, which the
        // tooltip shows once the marker reaches that point.
        tracking.showVehicle(first, 1001, new ArrayList<>(Arrays.asList(first, second)),
                new ArrayList<>(Arrays.asList(info, new JSONObject(info.toString()).put("LOCATION", "University Road"))));
        // Moving the virtual clock 31 seconds runs every timed animation step at once.
        clock.advanceTimeBy(31, TimeUnit.SECONDS);
        assertTrue(TestBackend.await(() -> tracking.vehicleMarker.getPosition().equals(to) && tracking.routeStopped));
        assertEquals("University Road", ((TextView) main.findViewById(R.id.tv_tooltip_location)).getText().toString());
        // one blue piece per step after the first, from the start towards the end point
        assertEquals(29, tracking.routeSegments.size());
        Polyline piece = tracking.routeSegments.get(0);
        assertEquals(Color.BLUE, piece.getColor());
        // The first piece starts within 0.01 degrees of the starting latitude.
        assertEquals(from.latitude, piece.getPoints().get(0).latitude, 0.01);

        main.onBackPressed();
        assertFalse(tracking.isDetailShown);
        assertEquals(View.GONE, tracking.nsvTooltip.getVisibility());
        // Leaving the followed vehicle puts all five vehicle markers back.
        assertTrue(TestBackend.await(() -> vehicleMarkers().size() == 5));
        // The blue route pieces are removed together with the detail.
        assertTrue(tracking.googleMap.getPolylines().stream().noneMatch(p -> p.getColor() == Color.BLUE));
    }

    @Test
    public void openedFromVehicleStatusItFollowsThatVehicleAndBackLeavesIt() {
        Bundle bundle = new Bundle();
        bundle.putInt("vehicleId", 1003);
        bundle.putBoolean("openFromVehicleStatus", true);
        // Shown directly with the arguments a vehicle-status row passes, without the drawer.
        main.showFragment(AppConstants.SCREEN_TRACKING, bundle, true);
        main.getSupportFragmentManager().executePendingTransactions();
        tracking = (LiveTracking) main.getSupportFragmentManager().findFragmentByTag(AppConstants.LIVE_TRACKING);
        assertTrue(TestBackend.await(() -> tracking.vehicleMarker != null));
        // The followed vehicle 1003 is placed at its last position from the server.
        assertEquals(new LatLng(19.076, 72.8777), tracking.vehicleMarker.getPosition());
        assertEquals("MH04EF9012", ((TextView) main.findViewById(R.id.tv_tooltip_vehicle_no)).getText().toString());
        assertEquals(1, vehicleMarkers().size());
        // The flag is set because the fragment was opened from the vehicle list.
        assertTrue(tracking.skipBackHandling);
    }

    /** The main screen's map, read from the maps stand-in. */
    private GoogleMap mainMap() {
        // A one-element array lets the callback hand the map out of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map_main)).getMapAsync(m -> map[0] = m);
        assertTrue(TestBackend.await(() -> map[0] != null));
        return map[0];
    }

    @Test
    public void theMapSettingHidesGeofencesAndChoosesTheMapTypeOfBothMaps() {
        open();
        // Two circles, one polygon and one polyline make up the server's geofences.
        assertEquals(2, tracking.circles.size());
        assertEquals(1, tracking.polygons.size());
        assertEquals(1, tracking.polylines.size());
        assertTrue(tracking.circles.get(0).isVisible());

        click(main.findViewById(R.id.img_setting));
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        // The checkbox saves the preference and hides every geofence shape and its label marker.
        settings.findViewById(R.id.chk_geofence).performClick();
        assertFalse(new AppPreferences(main).isGeofenceVisible());
        assertFalse(tracking.circles.get(1).isVisible() || tracking.polygons.get(0).isVisible()
                || tracking.polylines.get(0).isVisible() || tracking.markerList.get(0).isVisible());

        RadioGroup types = settings.findViewById(R.id.rg_map_type);
        // The first radio button is checked while no map type is saved.
        assertTrue(((RadioButton) types.getChildAt(0)).isChecked());
        // The third radio button saves map type 2 and turns both the tracking map and the main map
        // to satellite.
        types.getChildAt(2).performClick();
        assertEquals(2, new AppPreferences(main).getMapType());
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, tracking.googleMap.getMapType());
        // mainMap() is fetched again on each poll, because the main map changes type after the
        // tracking map.
        assertTrue(TestBackend.await(() -> mainMap().getMapType() == GoogleMap.MAP_TYPE_SATELLITE));
    }

    @Test
    public void theTrafficSettingIsAppliedToBothMaps() {
        // Saved before MainActivity is launched again, so the new launch reads the setting from
        // the start.
        new AppPreferences(main).setTrafficEnabled(true);
        main = MainActivityTest.launchAs("admin", "admin@123", null);
        open();
        assertTrue(tracking.googleMap.isTrafficEnabled());
        assertTrue(mainMap().isTrafficEnabled());
    }

    @Test
    public void theTooltipShowsThePortsInTheSavedOrder() {
        // The saved order, not a fixed order, decides the order of the ports in the tooltip panel.
        new AppPreferences(main).setPortSettings("power,gps,seatbelt,ignition,door,ac,fuel");
        open();
        Marker truck = vehicleMarkers().stream().filter(m -> m.getTitle().equals("MH12AB1234")).findFirst().get();
        tracking.googleMap.performMarkerClick(truck);
        List<String> ports = new ArrayList<>();
        ViewGroup panel = main.findViewById(R.id.panel_ports);
        for (int i = 0; i < panel.getChildCount(); i++) {
            TooltipPortView port = (TooltipPortView) panel.getChildAt(i);
            // The resource the drawable was made from tells whether the port is shown as on or
            // off.
            int icon = shadowOf(((ImageView) port.findViewById(R.id.img_port)).getDrawable()).getCreatedFromResId();
            ports.add(((TextView) port.findViewById(R.id.tv_port_name)).getText() + (icon == R.drawable.port_on ? " on" : " off"));
        }
        assertEquals(Arrays.asList("Power on", "GPS on", "Seat Belt on", "Ignition on", "Door off", "AC off", "Fuel on"), ports);
    }

    @Test
    public void theTooltipAddsATripShowsTheAddressCallsTheDriverAndOpensStoppages() {
        open();
        Marker truck = vehicleMarkers().stream().filter(m -> m.getTitle().equals("MH12AB1234")).findFirst().get();
        tracking.googleMap.performMarkerClick(truck);

        click(tracking.ivAddTrip);
        assertTrue(TestBackend.await(() -> tracking.addTripDialog != null && tracking.addTripDialog.isShowing()));
        tracking.edTripDescription.setText("Delivery to Wagholi");
        tracking.addTripDialog.findViewById(R.id.btn_save_trip).performClick();
        assertTrue(TestBackend.await(() -> !tracking.addTripDialog.isShowing()));
        assertEquals(main.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        Dialog saved = tracking.addTripDialog;
        click(tracking.ivAddTrip);
        // Each tap builds a new dialog, whose hint holds the last saved description.
        assertTrue(TestBackend.await(() -> tracking.addTripDialog != saved));
        assertEquals("Delivery to Wagholi", ((EditText) tracking.addTripDialog.findViewById(R.id.ed_trip_description)).getHint());
        tracking.addTripDialog.dismiss();

        ((TextView) main.findViewById(R.id.tv_tooltip_location)).setText("");
        click(main.findViewById(R.id.panelLocation));
        assertTrue(TestBackend.await(() -> ((TextView) main.findViewById(R.id.tv_tooltip_location)).getText()
                .toString().equals("Nagar Road, Pune")));

        click(tracking.tvDriverNo1);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The driver's number goes to the dialer as a tel: URI.
        assertEquals("tel:9800000001", dial.getDataString());

        click(main.findViewById(R.id.iv_stoppage));
        assertTrue(TestBackend.await(() -> main.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container) instanceof StoppageSummaryReport));
        // The stoppage report gets the vehicle id as a string argument.
        assertEquals("1001", main.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                .getArguments().getString("vehicleId"));
        main.findViewById(R.id.iv_close).performClick(); // the floating window took the vehicle: stop its refresh
    }
}
