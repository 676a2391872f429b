/*
 * Robolectric tests of parking mode against the stub backend. The first test parks two vehicles
 * straight into the Room database, runs ParkingService once and checks which vehicle gets a
 * violation notification. The second signs in as another account and checks which rows of
 * ParkingMapActivity allow parking. Each test starts TestBackend itself, since the class has no
 * setUp.
 */
package com.taltator.flitrack.vts.main.parkingmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.main.MainActivityTest;
import com.taltator.flitrack.vts.roomdatabase.AppDatabase;
import com.taltator.flitrack.vts.roomdatabase.model.ParkingDao;
import com.taltator.flitrack.vts.roomdatabase.model.ParkedVehicle;
import com.taltator.radar.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParkingServiceTest {

    /** Only a parked vehicle the server finds away from where it was parked raises a parking violation. */
    @Test
    public void vehicleMovedFromItsParkingRaisesAViolation() {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The service runs with only an auth token in the preferences, no user id or name.
        new AppPreferences(app).setAuthToken("c1c639f0208fb2616be4f7d3c8555ce4");
        // Vehicles are parked through the DAO rather than the parking screen, so the service has
        // rows to check without any UI.
        ParkingDao parking = AppDatabase.getInstance(app).getParkingDao();
        // Vehicle id, then the parked position, then a device string; 1002 is the vehicle expected
        // to have moved.
        parking.park(new ParkedVehicle(1001, 18.552, 73.89, "356307042441013"));
        parking.park(new ParkedVehicle(1002, 18.52, 73.8077, "356307042441021"));
        // create(), then one onStartCommand with flags 0 and start id 1, as a single start by the
        // system would do.
        Robolectric.buildService(ParkingService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Violations are posted under one tag with the vehicle id as the notification id, so
        // 1002's is looked up directly; the wait covers the server round trip.
        assertTrue(TestBackend.await(() -> shadowOf(manager).getNotification(ParkingService.VIOLATION_TAG, 1002) != null));
        Notification violation = shadowOf(manager).getNotification(ParkingService.VIOLATION_TAG, 1002);
        assertEquals(app.getString(R.string.parking_violation), shadowOf(violation).getContentTitle().toString());
        // The text names the moved vehicle by its number, MH12CD5678, formatted into the string
        // resource.
        assertEquals(app.getString(R.string.parked_vehicle_moved, "MH12CD5678"), shadowOf(violation).getContentText().toString());
        assertNull(shadowOf(manager).getNotification(ParkingService.VIOLATION_TAG, 1001));
    }

    /** A vehicle that never sent a position can't be parked; one with a position can. */
    @Test
    public void vehicleWithoutPositionCannotBeParked() {
        TestBackend.start();
        // Signs in as the second account, whose vehicles are the ones listed here.
        MainActivityTest.launchAs("metro", "metro@123", null);
        RecyclerView list = Robolectric.buildActivity(ParkingMapActivity.class).setup().get().findViewById(R.id.rv_parking);
        // That account has two vehicles; both rows must be laid out before the loop reads them.
        assertTrue(TestBackend.await(() -> list.getChildCount() == 2));
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            String number = ((TextView) row.findViewById(R.id.tv_vehicle_number)).getText().toString();
            // Expected state for each row: the park button is disabled on the row numbered
            // DL01LM2345 and enabled on every other row.
            assertEquals(!number.equals("DL01LM2345"), row.findViewById(R.id.btn_park).isEnabled());
        }
    }
}
