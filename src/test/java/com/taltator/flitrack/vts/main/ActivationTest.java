/*
 * Exercises the first screen. typeAndPress builds it, types a server name and presses the activate
 * button. Each test then checks the toast, the next started activity and the activated flag kept
 * in AppPreferences. TestBackend answers the name check, accepting "demo" and rejecting "nowhere"
 * with its own message. The last test sets the flag before the screen is built, to see it skip
 * straight to login.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.radar.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The first screen: the server name check, and login for an activated install. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private Activation typeAndPress(String serverName) {
        Activation activation = Robolectric.buildActivity(Activation.class).setup().get();
        ((EditText) activation.findViewById(R.id.edActivationKey)).setText(serverName);
        activation.findViewById(R.id.btnActive).performClick();
        return activation;
    }

    @Test
    public void emptyNameAsksForIt() {
        // Whitespace alone counts as no name: the toast asks for one and no activity starts.
        Activation activation = typeAndPress("  ");
        assertEquals(activation.getString(R.string.please_enter_server_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activation).getNextStartedActivity());
    }

    @Test
    public void knownServerActivatesAndOpensLogin() {
        Activation activation = typeAndPress("demo");
        // Activation finishes itself once the check succeeds. The poll is needed because the
        // answer arrives asynchronously.
        assertTrue(TestBackend.await(activation::isFinishing));
        Intent next = shadowOf(activation).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new AppPreferences(activation).isActivated());
    }

    @Test
    public void unknownServerShowsTheServersMessage() {
        Activation activation = typeAndPress("nowhere");
        // The toast text is the server's message, not a string resource, so it is compared as a
        // literal.
        assertTrue(TestBackend.await(() -> "Invalid server name".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activation.isFinishing());
        assertFalse(new AppPreferences(activation).isActivated());
    }

    @Test
    public void activatedInstallGoesStraightToLogin() {
        // The flag is written before setup, so the screen already sees it when built and finishes
        // at once, with no wait.
        new AppPreferences(RuntimeEnvironment.getApplication()).setActivated(true);
        Activation activation = Robolectric.buildActivity(Activation.class).setup().get();
        assertTrue(activation.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activation).getNextStartedActivity().getComponent().getClassName());
    }
}
