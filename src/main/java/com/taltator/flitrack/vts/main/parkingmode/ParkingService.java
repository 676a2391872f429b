package com.taltator.flitrack.vts.main.parkingmode;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.taltator.radar.vts.R;

/**
 * Runs in the foreground while vehicles are parked. The screens that observe the parked-vehicle
 * list start it when the list fills and stop it when the list empties.
 */
public class ParkingService extends Service {
    static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "com.taltator.flitrack.vts.ANDROID")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.parking_mode_on))
                .setOngoing(true);
        startForeground(NOTIFICATION_ID, notification.build());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
