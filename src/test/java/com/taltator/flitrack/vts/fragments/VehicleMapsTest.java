/*
 * Opens the weapon-tracking and find-near-by map fragments in a MainActivity signed in as admin,
 * and checks their markers, camera and followed vehicle through the fragments' own fields. setUp
 * starts TestBackend and launches a fresh activity for each test. shown() first flushes pending
 * fragment transactions, because showFragment and commit only queue the change, then reads what
 * sits in frame_container. Every check of map state is polled with TestBackend.await because the
 * map and the vehicle data arrive asynchronously.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.main.MainActivityTest;
import com.taltator.radar.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

/** Weapon tracking and find-near-by as MainActivity opens them; the maps are read from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleMapsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestBackend.start();
        main = MainActivityTest.launchAs("admin", "admin@123", null);
    }

    private Fragment shown() {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void weaponTrackingFitsAllVehiclesThenFollowsTheTappedOne() {
        main.showFragment(AppConstants.WEAPON_TRACKING, null, false);
        WeaponTracking weapon = (WeaponTracking) shown();
        // The map arrives asynchronously, and the bounds are fitted only once the vehicles are in,
        // so both are polled. Fitting all five vehicles leaves the camera zoomed out below 8.
        assertTrue(TestBackend.await(() -> weapon.googleMap != null && weapon.boundsFitted));
        assertEquals(5, weapon.markerModels.size());
        assertEquals(main.getString(R.string.vehicle_count, 5),
                ((TextView) main.findViewById(R.id.tv_vehicle_count)).getText().toString());
        assertTrue(weapon.googleMap.getCameraPosition().zoom < 8);

        // Finds the marker whose model has vehicle id 1002. get() throws if none matches, which
        // fails the test.
        Marker car = weapon.markerModels.keySet().stream()
                .filter(m -> weapon.markerModels.get(m).getVehicleId() == 1002).findFirst().get();
        weapon.googleMap.performMarkerClick(car);
        assertTrue(TestBackend.await(() -> new LatLng(18.5074, 73.8077).equals(weapon.lastLatLng)));
        assertEquals(1002, weapon.followedVehicleId);
        // After following, the non-null titles joined together equal one plate, so the followed
        // vehicle's marker is the only one with a non-empty title.
        assertEquals("MH12CD5678", weapon.markerModels.keySet().stream().filter(m -> m.getTitle() != null)
                .map(Marker::getTitle).collect(Collectors.joining()));
    }

    @Test
    public void aTapOnTheNearByMapShowsTheVehiclesAroundIt() {
        // commit is asynchronous, unlike commitNow. shown() executes it before the lookup.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new FindNearBy()).commit();
        FindNearBy nearBy = (FindNearBy) shown();
        assertTrue(TestBackend.await(() -> nearBy.clusterManager != null));

        nearBy.googleMap.performMapClick(new LatLng(18.52, 73.85));
        // the two Pune vehicles are within 10 km; Mumbai and Delhi are not
        assertTrue(TestBackend.await(() -> nearBy.googleMap.getMarkers().size() == 3));
        // The cluster manager holds only the two nearby vehicles, though the map shows three
        // markers. The camera zooms in past 10 around the tapped point.
        assertEquals(2, nearBy.clusterManager.getAlgorithm().getItems().size());
        assertTrue(nearBy.googleMap.getCameraPosition().zoom > 10);
        assertTrue(nearBy.googleMap.getMarkers().stream().anyMatch(m -> "MH12AB1234".equals(m.getTitle())));
    }
}
