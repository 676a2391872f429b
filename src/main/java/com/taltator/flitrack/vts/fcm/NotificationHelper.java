/*
 * Builds local notifications for the app on one shared channel. The constructor registers that
 * channel on Android O and later through the lazily cached NotificationManager, so a helper has to
 * be constructed before its builders are posted on that channel. buildNotification produces a
 * general alert whose sound and vibration follow the user's AppPreferences and whose tap opens
 * MainActivity. buildParkingNotification produces a parking-violation alert that always sounds and
 * vibrates. Both return an unposted builder, and nothing here calls notify.
 */
package com.taltator.flitrack.vts.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.radar.vts.R;

/**
 * Wraps a context so every notification from the app is built against the single channel id
 * "com.taltator.flitrack.vts.ANDROID".
 */
public class NotificationHelper extends ContextWrapper {

    /**
     * Null until the first call to getNotificationManager, which then stores and reuses the system
     * service.
     */
    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);

        // Channels exist only from API 26. On older versions the channel id given to the builders
        // is ignored, and sound, vibration and priority come from each builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.taltator.flitrack.vts.ANDROID", "ANDROID CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);

            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.GREEN);
            // Private visibility hides the notification's content on a secure lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            getNotificationManager().createNotificationChannel(channel);
        }
    }

    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    /**
     * The title argument appears only in the custom RemoteViews layout. The standard content title
     * is always the app name, while the message fills both the standard text and the layout.
     */
    public NotificationCompat.Builder buildNotification(AppPreferences preferences, String title, String message) {
        NotificationCompat.Builder notification;
        notification = new NotificationCompat.Builder(getApplicationContext(), "com.taltator.flitrack.vts.ANDROID");
        Intent browseIntent = new Intent(this, MainActivity.class);
        browseIntent.putExtra("openFromNotificationBar", true);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification from this method share
        // one PendingIntent, whose extras are replaced by those of the latest intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, browseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Android reads the pattern as alternating off and on durations in milliseconds, starting
        // with a 500 ms delay.
        final long[] vibrate = {500, 500, 500, 500, 500};

        notification.setSmallIcon(R.mipmap.ic_launcher);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notification.setTicker("" + getApplicationContext().getString(R.string.app_name));
        notification.setWhen(System.currentTimeMillis());
        notification.setContentText(message);
        notification.setContentTitle(getString(R.string.app_name));

        // Builder priority matters only below Android O; from O on, the channel's default
        // importance applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        // A custom tone is used only when sound is also enabled. With sound disabled, neither
        // branch sets a sound on the builder.
        if (preferences.isSoundEnabled() && preferences.isCustomToneSelected()) {
            alarmSound = Uri.parse(preferences.getNotificationTone());
            notification.setSound(alarmSound);
        } else if (preferences.isSoundEnabled()) {
            notification.setSound(alarmSound);
        }

        if (preferences.isVibrationEnabled()) notification.setVibrate(vibrate);

        // The custom layout replaces the standard content view and shows the launcher icon, the
        // caller's title and the message.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.lay_notify_view);
        contentView.setImageViewResource(R.id.iv_appicon, R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.tv_title, title);
        contentView.setTextViewText(R.id.tv_msg, message);

        notification.setContentIntent(resultPendingIntent);
        notification.setAutoCancel(true);
        notification.setContent(contentView);
        notification.setShowWhen(true);

        return notification;
    }

    /**
     * Unlike buildNotification, preferences are not consulted: the default notification sound and
     * vibration are always set, and no content intent or custom layout is attached.
     */
    public NotificationCompat.Builder buildParkingNotification(String message) {
        NotificationCompat.Builder notification;
        notification = new NotificationCompat.Builder(getApplicationContext(), "com.taltator.flitrack.vts.ANDROID");

        notification.setSmallIcon(R.mipmap.ic_launcher);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notification.setTicker("" + getApplicationContext().getString(R.string.app_name));
        notification.setWhen(System.currentTimeMillis());
        notification.setContentText(message);
        notification.setContentTitle(getApplicationContext().getString(R.string.parking_violation));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        notification.setSound(alarmSound);
        final long[] vibrate = {500, 500, 500, 500, 500};

        notification.setVibrate(vibrate);

        notification.setAutoCancel(true);
        notification.setShowWhen(true);

        return notification;
    }
}
