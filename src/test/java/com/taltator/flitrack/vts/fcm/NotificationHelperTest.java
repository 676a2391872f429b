/*
 * Builds a notification through NotificationHelper without the messaging service and checks where
 * a tap leads. The saved intent of the content PendingIntent must target MainActivity with the
 * notification-bar flag set. The test also checks the body text and that nothing vibrates.
 */
package com.taltator.flitrack.vts.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /** Tapping a notification opens the main screen, told that it came from the notification bar. */
    @Test
    public void notificationOpensTheMainScreenFromTheNotificationBar() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = new AppPreferences(app);
        // With vibration off the builder sets no pattern, which the vibrate check at the end
        // relies on.
        prefs.setVibrateEnabled(false);
        Notification notification = new NotificationHelper(app).buildNotification(prefs, "Overspeed", "MH12AB1234 at 92 km/h").build();
        // The shadow returns the intent the PendingIntent was made from, without firing it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("openFromNotificationBar", false));
        assertEquals("MH12AB1234 at 92 km/h", shadowOf(notification).getContentText().toString());
        assertNull(notification.vibrate);
    }
}
