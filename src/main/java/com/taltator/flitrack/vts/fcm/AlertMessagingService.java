package com.taltator.flitrack.vts.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.taltator.flitrack.vts.extra.AppPreferences;

import java.util.Map;

/**
 * Receives the pushed alerts. A new token is kept as the device token, which every login sends to
 * the server; a message with a title and a body is shown as a notification while the notification
 * switch in Settings is on.
 */
public class AlertMessagingService extends FirebaseMessagingService {
    private static int nextId;

    @Override
    public void onNewToken(String token) {
        new AppPreferences(this).setDeviceToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        AppPreferences prefs = new AppPreferences(this);
        Map<String, String> data = message.getData();
        if (!prefs.isNotificationEnabled() || data.get("title") == null || data.get("body") == null) return;
        NotificationHelper helper = new NotificationHelper(this);
        helper.getNotificationManager().notify(++nextId, helper.buildNotification(prefs, data.get("title"), data.get("body")).build());
    }
}
