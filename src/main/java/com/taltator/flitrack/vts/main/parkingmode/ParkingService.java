/*
 * Keeps a repeating main-thread check alive as a sticky foreground service: each start posts the
 * check at once, and the check reposts itself every CHECK_INTERVAL_MS until the service is
 * destroyed. Each check reads the parked vehicles from the database, asks the live-tracking API
 * for just those ids, and compares each reported position with the stored parking position. The
 * map built for a check travels with its request to the comparison, so a reply is judged against
 * the positions stored when it was asked for. Pending requests and the repeat are both cancelled
 * in onDestroy.
 */
package com.taltator.flitrack.vts.main.parkingmode;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.network.api.data.model.ApiClient;
import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.fcm.NotificationHelper;
import com.taltator.flitrack.vts.roomdatabase.AppDatabase;
import com.taltator.flitrack.vts.roomdatabase.model.ParkedVehicle;
import com.taltator.radar.vts.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs in the foreground while vehicles are parked; the screens that observe the parked-vehicle
 * list start it when the list fills and stop it when it empties. Every minute it asks the server
 * where the parked vehicles are, and a vehicle found more than 100 m from where it was parked
 * raises a parking-violation notification.
 */
public class ParkingService extends Service {
    /**
     * Id of the ongoing foreground notification; violations are posted under their own tag, so
     * their per-vehicle ids never replace it.
     */
    static final int NOTIFICATION_ID = 1;
    static final String VIOLATION_TAG = "parking_violation";
    /**
     * One minute between checks, and the distance above which a reading counts as moved; a reading
     * exactly 100 m away does not count.
     */
    static final long CHECK_INTERVAL_MS = 60_000;
    static final float MAX_DISTANCE_METERS = 100;

    /**
     * Bound to the main looper, so the check and its database read run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Reposts itself after each run, so once posted it repeats every minute until it is removed.
     */
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkParkedVehicles();
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "com.taltator.flitrack.vts.ANDROID")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.parking_mode_on))
                .setOngoing(true);
        startForeground(NOTIFICATION_ID, notification.build());
        // Removing first keeps repeated start commands from stacking parallel check loops; every
        // start restarts the cycle with an immediate check.
        handler.removeCallbacks(check);
        handler.post(check);
        // START_STICKY asks the system to recreate the service after it is killed, which starts
        // the checks again.
        return START_STICKY;
    }

    private void checkParkedVehicles() {
        Map<String, ParkedVehicle> parked = new HashMap<>();
        for (ParkedVehicle vehicle : AppDatabase.getInstance(this).getParkingDao().getParkedVehicleList()) {
            // Keyed by the object id as a string, because the reply's VEHICLE_ID is read as a
            // string for the lookup; id 42 is stored under "42".
            parked.put(String.valueOf(vehicle.getObjectId()), vehicle);
        }
        // With nothing parked no request is sent, but the loop keeps running.
        if (parked.isEmpty()) return;
        AppPreferences prefs = new AppPreferences(this);
        // The parked ids go to the server as one comma-joined list such as 42,57, with null for
        // company, branch and group; an error is only printed and the next check tries again.
        requests.add(ApiClient.getApiService(this).getLiveTrackingData("getLiveTrackingData", prefs.getToken(), null, null,
                TextUtils.join(",", parked.keySet()), null, "0", "Open", "1475", "Overview", prefs.getProjectId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> notifyMoved(response, parked), Throwable::printStackTrace));
    }

    private void notifyMoved(ApiResponse response, Map<String, ParkedVehicle> parked) {
        // A reply whose status is not SUCCESS is dropped, and the next check tries again.
        if (!"SUCCESS".equals(response.status)) return;
        NotificationHelper helper = new NotificationHelper(this);
        for (JsonObject row : movedVehicles(response.data, parked)) {
            // Each moved vehicle gets its own notification keyed by the tag and its vehicle id, so
            // a repeated violation replaces that vehicle's earlier notice instead of adding
            // another.
            helper.getNotificationManager().notify(VIOLATION_TAG, row.get("VEHICLE_ID").getAsInt(), helper.buildParkingNotification(
                    getString(R.string.parked_vehicle_moved, row.get("VEHICLE_NUMBER").getAsString())).build());
        }
    }

    private static List<JsonObject> movedVehicles(List<JsonObject> rows, Map<String, ParkedVehicle> parked) {
        List<JsonObject> moved = new ArrayList<>();
        // Reused output array; distanceBetween writes the distance in meters into element 0.
        float[] distance = new float[1];
        for (JsonObject row : rows) {
            ParkedVehicle vehicle = parked.get(row.get("VEHICLE_ID").getAsString());
            // Rows for vehicles not in the parked map, or without a position, are skipped.
            if (vehicle == null || !row.has("LAT")) continue;
            Location.distanceBetween(vehicle.getLat(), vehicle.getLon(), row.get("LAT").getAsDouble(),
                    row.get("LON").getAsDouble(), distance);
            // A vehicle reported 150 m from where it was parked is added; one reported 80 m away
            // is not.
            if (distance[0] > MAX_DISTANCE_METERS) moved.add(row);
        }
        return moved;
    }

    @Override
    public void onDestroy() {
        // Stops the repeat and drops pending replies, so notifyMoved never runs after the service
        // is gone.
        handler.removeCallbacks(check);
        requests.dispose();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
