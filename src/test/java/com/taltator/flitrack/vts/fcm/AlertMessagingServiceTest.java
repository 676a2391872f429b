/*
 * Drives the messaging service directly. alert puts a title and body into a RemoteMessage bundle,
 * hands it to onMessageReceived and reads back every notification posted through the shadowed
 * NotificationManager. One test registers a token and logs in through the real login screen
 * against the stub server. The other tests inspect or count the notifications an alert produces.
 */
package com.taltator.flitrack.vts.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.main.LoginActivity;
import com.taltator.radar.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AlertMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so each test gets its own created service.
     */
    private final AlertMessagingService service = Robolectric.buildService(AlertMessagingService.class).create().get();

    private List<Notification> alert(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("body", body);
        service.onMessageReceived(new RemoteMessage(bundle));
        // Returns all notifications posted so far in this test, not only the one from this call.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A token handed out before a logout is sent by the next login, and the server keeps it for the user. */
    @Test
    public void loginSendsTheNewToken() {
        StubServer server = TestBackend.start();
        service.onNewToken("fcm-token-1");
        // Clearing the preferences plays the logout; the token received before it must still reach
        // the server.
        new AppPreferences(app).clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edUserName)).setText("sharma");
        ((EditText) login.findViewById(R.id.edPassword)).setText("sharma@123");
        login.findViewById(R.id.btnLogin).performClick();
        // Login has finished once the server has answered, so the token has been sent by then.
        assertTrue(TestBackend.await(login::isFinishing));
        // The server keeps tokens by user id; 102 is the id it answers for this login.
        assertEquals("fcm-token-1", server.deviceToken("102"));
    }

    /** The alert shows its title and text on the app's channel; tapping it opens the main screen. */
    @Test
    public void messageIsShown() {
        List<Notification> shown = alert("Overspeed", "MH12AB1234 at 82 km/h");
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("com.taltator.flitrack.vts.ANDROID", notification.getChannelId());
        assertEquals("MH12AB1234 at 82 km/h", shadowOf(notification).getContentText().toString());
        FrameLayout parent = new FrameLayout(app);
        // The title lives in the notification's custom layout, so the RemoteViews are inflated
        // into a throwaway parent to read it.
        TextView title = notification.contentView.apply(app, parent).findViewById(R.id.tv_title);
        assertEquals("Overspeed", title.getText().toString());
        assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getBooleanExtra("openFromNotificationBar", false));
    }

    @Test
    public void switchedOffNothingIsShown() {
        // The switch is stored before the alert, so the service finds notifications off and posts
        // nothing.
        new AppPreferences(app).setNotificationEnabled(false);
        assertEquals(0, alert("Overspeed", "MH12AB1234 at 82 km/h").size());
    }
}
