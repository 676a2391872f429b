package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.fragments.LiveTracking;
import com.taltator.flitrack.vts.models.LiveTrackingModel;
import com.taltator.radar.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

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
        LiveTrackingModel vehicle = new LiveTrackingModel(1001, "MH12AB1234", "STOP", "TRUCK", new LatLng(18.53, 73.87), 0);
        main.showVehicle(vehicle, "km/h", "0", new ArrayList<>(Collections.singletonList(vehicle)), new ArrayList<>());
        return main;
    }

    private static void idleFor(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View handle, int action, float x, float y) {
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
            assertTrue(TestBackend.await(() -> { // the timer is subscribed on another thread
                clock.triggerActions();
                return main.vehicleList.size() == 2;
            }));
            clock.advanceTimeBy(29, TimeUnit.SECONDS);
            idleFor(500);
            assertEquals(2, main.vehicleList.size());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            assertTrue(TestBackend.await(() -> main.vehicleList.size() == 3));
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
        float x = window.getX();
        float y = window.getY();
        touch(handle, MotionEvent.ACTION_DOWN, 50, 300);
        touch(handle, MotionEvent.ACTION_MOVE, 60, 320);
        assertEquals(x + 10, window.getX(), 0.5);
        assertEquals(y + 20, window.getY(), 0.5);
        touch(handle, MotionEvent.ACTION_MOVE, 5000, -5000);
        assertEquals(main.getResources().getDisplayMetrics().widthPixels - window.getLayoutParams().width, window.getX(), 0.5);
        assertEquals(0, window.getY(), 0.5);
        idleFor(150); // a release more than 100 ms (the app reads the wall clock) after the press is no tap
        touch(handle, MotionEvent.ACTION_UP, 5000, -5000);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(AppConstants.LIVE_TRACKING));
        assertEquals(View.VISIBLE, window.getVisibility());
        main.ivClose.performClick();
    }

    /** A tap opens live tracking of the window's vehicle and closes the window. */
    @Test
    public void aTapOpensLiveTrackingOfTheVehicle() {
        MainActivity main = showVehicle();
        View handle = main.findViewById(R.id.iv_move_frame);
        long now = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 300, 0));
        assertTrue(TestBackend.await(() -> main.getSupportFragmentManager().findFragmentByTag(AppConstants.LIVE_TRACKING) != null));
        LiveTracking tracking = (LiveTracking) main.getSupportFragmentManager().findFragmentByTag(AppConstants.LIVE_TRACKING);
        assertEquals("1001", tracking.getArguments().getString("windowId"));
        assertTrue(tracking.getArguments().getBoolean("openFromWindow"));
        assertEquals(View.GONE, main.frameLeft.getVisibility());
        assertTrue(main.timerDisposable.isDisposed());
    }
}
