/*
 * Covers three behaviours of the open main screen: the toolbar's navigation icon acting as a back
 * arrow over a list opened from the dashboard, the half-hour session renewal, and the parking
 * service that parking mode starts and stops. Time is advanced with the main looper's idleFor
 * instead of being waited out. There is no @Before, so the tests that need the backend call
 * TestBackend.start themselves.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.main.parkingmode.ParkingMapActivity;
import com.taltator.flitrack.vts.main.parkingmode.ParkingService;
import com.taltator.flitrack.vts.reports.MainScreen;
import com.taltator.radar.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The main screen's toolbar icon, its session timer and its parking service. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {

    /**
     * Returns the toolbar's first ImageButton child, the navigation icon; an AssertionError fails
     * the test when the toolbar has none.
     */
    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    /** The status list opened from a dashboard tile turns the toolbar icon into a back arrow. */
    @Test
    public void theArrowLeavesTheListThenTheIconOpensTheDrawer() {
        MainActivity main = MainScreen.start("1243", "1258");
        Bundle args = new Bundle();
        args.putString("status", "RUNNING");
        // Marks the status list as opened from a dashboard tile, which is what turns the icon into
        // an arrow.
        args.putBoolean(AppConstants.KEY_FROM_DASHBOARD, true);
        main.openScreen(AppConstants.VEHICLE_STATUS_SCREEN, args, true);
        assertTrue(TestBackend.await(() -> main.getSupportFragmentManager().findFragmentByTag(AppConstants.VEHICLE_STATUS) != null));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // While the icon is an arrow, the click removes the status list instead of opening the
        // drawer.
        navigationButton(toolbar).performClick();
        assertTrue(TestBackend.await(() -> main.getSupportFragmentManager().findFragmentByTag(AppConstants.VEHICLE_STATUS) == null));
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        navigationButton(toolbar).performClick();
        // One idle second lets the drawer's queued opening work run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawerLayout.computeScroll(); // the slide a drawn frame would run
        // isDrawerVisible holds as soon as the drawer has slid partly in, so a slide that has not
        // fully settled still passes.
        assertTrue(main.drawerLayout.isDrawerVisible(GravityCompat.START));
    }

    /** Every 30 minutes the open main screen logs in again: the server's rights replace stale ones. */
    @Test
    public void theSessionIsRenewedEvery30Minutes() {
        TestBackend.start();
        MainActivity main = MainActivityTest.launchAs("sharma", "sharma@123", null);
        long settled = System.currentTimeMillis() + 1500; // the logins of the start (resume, first tick) answered
        TestBackend.await(() -> System.currentTimeMillis() > settled);
        new AppPreferences(RuntimeEnvironment.getApplication()).setUserRights(Collections.singletonList("1258"));
        // Both the stored rights and the in-memory copy in AppConstants are reduced before the
        // drawer is rebuilt, so the rebuilt drawer lacks Vehicle Status whichever copy it reads.
        AppConstants.userRights = new ArrayList<>(Collections.singletonList("1258"));
        main.setupDrawerItems();
        assertFalse(MainActivityTest.drawerLabels(main).contains("Vehicle Status"));
        // Twenty-nine minutes of looper time must not yet trigger the renewal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        TestBackend.await(() -> true);
        assertFalse(MainActivityTest.drawerLabels(main).contains("Vehicle Status"));
        // The thirtieth minute triggers the login whose rights bring Vehicle Status back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(TestBackend.await(() -> MainActivityTest.drawerLabels(main).contains("Vehicle Status")));
    }

    /** With the main screen open, parking a vehicle turns parking mode on and starts the service; unparking stops it. */
    @Test
    public void parkedVehiclesRunTheParkingService() {
        TestBackend.start();
        MainActivity main = MainActivityTest.launchAs("sharma", "sharma@123", null);
        AppPreferences prefs = main.getSessionManager();
        // The parking screen is built separately while the main screen stays open.
        ParkingMapActivity parking = Robolectric.buildActivity(ParkingMapActivity.class).setup().get();
        RecyclerView list = parking.findViewById(R.id.rv_parking);
        assertTrue(TestBackend.await(() -> list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.btn_park).performClick();
        assertTrue(TestBackend.await(prefs::isParkingModeOn));
        // The service start is read from the main activity's shadow.
        assertEquals(ParkingService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // Waits, without asserting, for the row's button to show the unpark text before it is
        // clicked again.
        TestBackend.await(() -> parking.getString(R.string.unpark).contentEquals(
                ((Button) list.getChildAt(0).findViewById(R.id.btn_park)).getText()));
        list.getChildAt(0).findViewById(R.id.btn_park).performClick();
        assertTrue(TestBackend.await(() -> !prefs.isParkingModeOn()));
        assertEquals(ParkingService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
    }
}
