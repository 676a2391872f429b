/*
 * Drives LoginActivity through its real form against the test backend: the login helper types a
 * user name and password and clicks the button, and each test then waits on TestBackend for the
 * asynchronous answer. A good login must finish the activity, start MainActivity and write the
 * server's session into AppPreferences. A refused one must leave the activity open with no session
 * stored.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.radar.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so every login here reaches the backend that TestBackend sets up.
        TestBackend.start();
    }

    private LoginActivity login(String userName, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** The server's answer becomes the session the main screen and the re-logins read. */
    @Test
    public void loginStoresTheSessionAndOpensTheMainScreen() {
        LoginActivity login = login("sharma", "sharma@123");
        // The answer comes back asynchronously; await's result is asserted so that a timeout fails
        // here rather than at a later check.
        assertTrue(TestBackend.await(login::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        AppPreferences prefs = new AppPreferences(login);
        assertEquals("102", prefs.getUserId());
        assertEquals("sharma", prefs.getUserName());
        assertEquals("sharma@123", prefs.getPassword());
        assertEquals("Ravi Sharma", prefs.getDisplayName());
        assertEquals("c1c639f0208fb2616be4f7d3c8555ce4", prefs.getAuthToken());
        assertEquals(1258, prefs.getDefaultScreen());
        assertTrue(prefs.getUserRights().contains("1243"));
        assertFalse(prefs.getUserRights().contains("1137"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = login("sharma", "guess");
        assertTrue(TestBackend.await(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", new AppPreferences(login).getUserId());
    }
}
