/*
 * Covers the floating vehicle window that MainActivity shows over its dashboard map: its periodic
 * refresh, its drag handle, and its hand-off to and from the live tracking fragment. Timed tests
 * swap RxJava's computation scheduler for a TestScheduler so 30 s can be advanced at will. They
 * restore it in finally so later tests get real time again. showVehicle signs in, waits for the
 * dashboard map and hands MainActivity one vehicle. touch() dispatches one event on the handle and
 * idles the main looper so its effects land before the assertions.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.fragments.LiveTracking;
import com.taltator.flitrack.vts.models.LiveTrackingModel;
import com.taltator.radar.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StubServer;


import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The floating vehicle window: its 30 s refresh, and its handle (a drag moves it inside the screen, a tap opens live tracking). */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    private MainActivity showVehicle() {
        TestBackend.start();
        MainActivity main = MainActivityTest.launchAs("sharma", "sharma@123", null);
        assertTrue(TestBackend.await(() -> main.googleMap != null));
        // The track list starts with this one point; the refresh checked below grows it to two.
        LiveTrackingModel vehicle = new LiveTrackingModel(1001, "MH12AB1234", "STOP", "TRUCK", new LatLng(18.53, 73.87), 0);
        main.showVehicle(vehicle, "km/h", "0", new ArrayList<>(Collections.singletonList(vehicle)), new ArrayList<>());
        return main;
    }

    /**
     * Runs due looper tasks, sleeps in real time, then runs what came due meanwhile. It is needed
     * where the app measures real elapsed time.
     */
    private static void idleFor(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View handle, int action, float x, float y) {
        // Both event times come from the uptime clock, so the event looks freshly pressed. The
        // last argument is the meta state, here none.
        long now = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window asks the server for the vehicle at once and again every 30 s. */
    @Test
    public void theWindowRefreshesEvery30Seconds() throws InterruptedException {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            MainActivity main = showVehicle();
            // triggerActions runs only actions already due at the current virtual time. It is
            // repeated inside the poll because the timer may not be subscribed yet on the first
            // call.
            assertTrue(TestBackend.await(() -> { // the timer is subscribed on another thread
                clock.triggerActions();
                return main.vehicleList.size() == 2;
            }));
            LiveTrackingModel signal = main.selectedVehicle;
            // At 29 s no refresh is due, so selectedVehicle stays the same instance. The real-time
            // idle gives any stray work the chance to show.
            clock.advanceTimeBy(29, TimeUnit.SECONDS);
            idleFor(500);
            assertSame(signal, main.selectedVehicle);
            // The 30th second fires the refresh, which replaces selectedVehicle with a new object.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            assertTrue(TestBackend.await(() -> main.selectedVehicle != signal));
            assertEquals(2, main.vehicleList.size()); // the vehicle stood still: no new point
            main.ivClose.performClick();
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    /** The window follows the finger and snaps back inside the screen; a long press is no tap. */
    @Test
    public void aDragMovesTheWindowWithinTheScreen() throws InterruptedException {
        MainActivity main = showVehicle();
        View handle = main.findViewById(R.id.iv_move_frame);
        View window = main.findViewById(R.id.frame_left);
        // Moves are relative to the press at (50, 300), so a move to (60, 320) shifts the window
        // by 10 and 20 from where layout put it.
        float x = window.getX();
        float y = window.getY();
        touch(handle, MotionEvent.ACTION_DOWN, 50, 300);
        touch(handle, MotionEvent.ACTION_MOVE, 60, 320);
        assertEquals(x + 10, window.getX(), 0.5);
        assertEquals(y + 20, window.getY(), 0.5);
        // A move far to the right and up is clamped: x stops at the screen width minus the window
        // width, and y at 0.
        touch(handle, MotionEvent.ACTION_MOVE, 5000, -5000);
        assertEquals(main.getResources().getDisplayMetrics().widthPixels - window.getLayoutParams().width, window.getX(), 0.5);
        assertEquals(0, window.getY(), 0.5);
        idleFor(150); // a release more than 100 ms (the app reads the wall clock) after the press is no tap
        touch(handle, MotionEvent.ACTION_UP, 5000, -5000);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(AppConstants.LIVE_TRACKING));
        assertEquals(View.VISIBLE, window.getVisibility());
        main.ivClose.performClick();
    }

    private static Marker marker(GoogleMap map, String title) {
        return map.getMarkers().stream().filter(m -> title.equals(m.getTitle())).findFirst().orElse(null);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Leaving live tracking (drawer) while following a vehicle hands it to the window, which follows
     * it on the server; a tap opens tracking of it again, with its real status, and leaving again keeps one marker.
     */
    @Test
    public void leavingLiveTrackingHandsTheFollowedVehicleToTheWindow() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        StubServer server = OwnBackend.start();
        try {
            MainActivity main = MainActivityTest.launchAs("admin", "admin@123", null);
            assertTrue(TestBackend.await(() -> main.googleMap != null));
            MainActivityTest.clickDrawerItem(main, "Live Tracking");
            TestBackend.await(() -> true);
            // The fragment is found by its LIVE_TRACKING tag. Its map is fetched through the child
            // map fragment's getMapAsync into a one-slot array, so the lambda can write it.
            LiveTracking tracking = (LiveTracking) main.getSupportFragmentManager().findFragmentByTag(AppConstants.LIVE_TRACKING);
            GoogleMap[] map = new GoogleMap[1];
            ((SupportMapFragment) tracking.getChildFragmentManager().findFragmentById(R.id.live_map_container)).getMapAsync(m -> map[0] = m);
            assertTrue(TestBackend.await(() -> map[0] != null && marker(map[0], "MH12AB1234") != null));
            map[0].performMarkerClick(marker(map[0], "MH12AB1234"));
            main.onBackPressed(); // closes its tooltip: all vehicles again
            assertTrue(TestBackend.await(() -> marker(map[0], "MH04EF9012") != null));
            // The second vehicle is followed after the first one's tooltip closes, and it is the
            // one handed to the window.
            map[0].performMarkerClick(marker(map[0], "MH04EF9012"));

            // Leaving live tracking for the dashboard opens the window on the followed vehicle,
            // still at 0 km/h.
            MainActivityTest.clickDrawerItem(main, "Dashboard");
            assertEquals(View.VISIBLE, main.frameLeft.getVisibility());
            assertEquals("MH04EF9012", main.tvVehicleNo.getText().toString());
            assertEquals("0 km/h", main.tvVehicleSpeed.getText().toString());
            // Clearing the speed text lets the poll see the first refresh write it again.
            main.tvVehicleSpeed.setText("");
            assertTrue(TestBackend.await(() -> { // the first refresh, subscribed on another thread
                clock.triggerActions();
                return main.tvVehicleSpeed.length() > 0;
            }));

            // Edits the third vehicle in this test's own server data, so the next refresh reports
            // a new latitude.
            JsonObject truck = OwnBackend.data(server).getAsJsonArray("vehicles").get(2).getAsJsonObject();
            truck.addProperty("lat", 19.04); // MH04EF9012 moves south on the server
            LatLng dadar = new LatLng(19.076, 72.8777);
            // 30 s brings the next refresh. The poll keeps advancing a second at a time until the
            // marker reaches 19.04, since the fetch completes on another thread.
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            assertTrue(TestBackend.await(() -> {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                return Math.abs(main.vehicleMarker.getPosition().latitude - 19.04) < 1e-9;
            }));
            // A polyline runs from the previous position, 19.076 at the same longitude, to the new
            // one at 19.04.
            assertTrue(main.googleMap.getPolylines().stream().anyMatch(p -> p.getPoints().get(0).equals(dadar)
                    && p.getPoints().get(p.getPoints().size() - 1).equals(new LatLng(19.04, 72.8777))));

            // Press and release at the same point with no wait between count as a tap. It opens
            // live tracking of the window's vehicle, showing the status the server reports.
            touch(main.findViewById(R.id.iv_move_frame), MotionEvent.ACTION_DOWN, 50, 300);
            touch(main.findViewById(R.id.iv_move_frame), MotionEvent.ACTION_UP, 50, 300);
            assertTrue(TestBackend.await(() -> text(main, R.id.tv_tooltip_vehicle_no).equals("MH04EF9012")));
            assertEquals("STOP", text(main, R.id.tv_tooltip_status));
            MainActivityTest.clickDrawerItem(main, "Dashboard"); // the same vehicle again: its one marker
            assertEquals(View.VISIBLE, main.frameLeft.getVisibility());
            // Showing the same vehicle again reuses its marker instead of adding a second one.
            assertEquals(1, main.googleMap.getMarkers().size());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
            OwnBackend.stop(server);
        }
    }

    /** Following the same vehicle again from live tracking (drawer) keeps one refresh, which ends with the screen. */
    @Test
    public void followingAgainKeepsOneRefreshThatEndsWithTheScreen() {
        TestBackend.start();
        MainActivity main = MainActivityTest.launchAs("admin", "admin@123", null);
        assertTrue(TestBackend.await(() -> main.googleMap != null));
        // Keeps the first loop's timer, so the test can check that the second follow disposes it
        // and leaves one live timer.
        Disposable first = null;
        for (int i = 0; i < 2; i++) {
            MainActivityTest.clickDrawerItem(main, "Live Tracking");
            LiveTracking tracking = (LiveTracking) main.getSupportFragmentManager().findFragmentByTag(AppConstants.LIVE_TRACKING);
            GoogleMap[] map = new GoogleMap[1];
            ((SupportMapFragment) tracking.getChildFragmentManager().findFragmentById(R.id.live_map_container)).getMapAsync(m -> map[0] = m);
            assertTrue(TestBackend.await(() -> map[0] != null && marker(map[0], "MH12AB1234") != null));
            map[0].performMarkerClick(marker(map[0], "MH12AB1234"));
            MainActivityTest.clickDrawerItem(main, "Dashboard");
            assertEquals("MH12AB1234", main.tvVehicleNo.getText().toString());
            if (first == null) first = main.timerDisposable;
        }
        assertTrue(first.isDisposed());
        assertFalse(main.timerDisposable.isDisposed());
        // Destroying the activity through the shared controller disposes the remaining timer.
        MainActivityTest.controller.pause().stop().destroy();
        assertTrue(main.timerDisposable.isDisposed());
    }

    /** A tap opens live tracking of the window's vehicle and closes the window. */
    @Test
    public void aTapOpensLiveTrackingOfTheVehicle() {
        MainActivity main = showVehicle();
        View handle = main.findViewById(R.id.iv_move_frame);
        long now = SystemClock.uptimeMillis();
        // Both events are dispatched back to back with no idle between, so the release comes well
        // within the app's tap window.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 300, 0));
        assertTrue(TestBackend.await(() -> main.getSupportFragmentManager().findFragmentByTag(AppConstants.LIVE_TRACKING) != null));
        LiveTracking tracking = (LiveTracking) main.getSupportFragmentManager().findFragmentByTag(AppConstants.LIVE_TRACKING);
        // The fragment arguments carry the vehicle id as a string and a flag saying tracking was
        // opened from the window.
        assertEquals("1001", tracking.getArguments().getString("windowId"));
        assertTrue(tracking.getArguments().getBoolean("openFromWindow"));
        assertEquals(View.GONE, main.frameLeft.getVisibility());
        // Opening tracking hides the window and disposes its refresh timer.
        assertTrue(main.timerDisposable.isDisposed());
    }
}
