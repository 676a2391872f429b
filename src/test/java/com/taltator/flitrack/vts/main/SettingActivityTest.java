/*
 * Robolectric tests that drive the settings screen through its rows and dialogs, then check what
 * ends up in AppPreferences, in started or stopped components and in toasts. Before each test,
 * setUp starts a server owned by this class and signs user 102 in by writing the preferences
 * directly; tearDown stops that server. Most tests follow one order: build the screen, click a
 * row, read the dialog from ShadowDialog.getLatestDialog(), fill or click it, then wait with
 * TestBackend.await for the server round trip before asserting. The password and disconnect tests
 * expect the session to be cleared, which shows as an empty user id.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.main.parkingmode.ParkingMapActivity;
import com.taltator.flitrack.vts.main.parkingmode.ParkingService;
import com.taltator.flitrack.vts.widgets.drag.PortItemTouchCallback;
import com.taltator.radar.vts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /** A server of this test's own, since these tests change the user's password and settings. */
    private StubServer server;
    /**
     * Written in setUp to sign the user in, and read by the tests to see what the screens saved.
     */
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built, so requests made while a screen is set up have a
        // server to reach.
        server = OwnBackend.start();
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Session fields go straight into the preferences, so each test starts signed in without a
        // login request.
        prefs.setUserId("102");
        prefs.setUserName("sharma");
        prefs.setLoginId("sharma");
        prefs.setAuthToken("c1c639f0208fb2616be4f7d3c8555ce4");
        // Rights of the signed-in user; 1243 among them is also the value the startup test expects
        // to be saved for the status choice.
        prefs.setUserRights(Arrays.asList("1243", "1258", "1475", "1824"));
        // MainActivity.instance is a static field shared across tests, so each test replaces it
        // with a fresh activity; get() without setup() builds it without running its lifecycle.
        MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
    }

    @After
    public void tearDown() {
        // Stopping the server here keeps a changed password or setting from carrying into the next
        // test, which starts its own.
        OwnBackend.stop(server);
    }

    private SettingActivity open() {
        // setup() runs create, start and resume, so the rows are laid out and clickable when the
        // test gets the screen.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Opens the password dialog, fills the old, new and retyped passwords, and presses the
     * positive button; the dialog is returned so a test can change a field and press again.
     */
    private AlertDialog changePassword(SettingActivity settings, String oldPass, String newPass, String retype) {
        settings.findViewById(R.id.tvChangePass).performClick();
        // The condition holds at once and the result is ignored; the call is made only for what
        // await does before it checks, ahead of reading the dialog.
        TestBackend.await(() -> true);
        // Taken as the newest dialog Robolectric has recorded, so the click above must be what
        // opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtOldPass)).setText(oldPass);
        ((EditText) dialog.findViewById(R.id.txtNewPass)).setText(newPass);
        ((EditText) dialog.findViewById(R.id.reyTypeNewPass)).setText(retype);
        // Pressing the positive button runs the screen's own form check and request; no waiting
        // happens here, the caller does that.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** The server takes the new password; the session is cleared and login opens. */
    @Test
    public void passwordChangeLogsOutToLogin() {
        SettingActivity settings = open();
        // New and retyped passwords are equal and the old one is the account's current password,
        // so the form check passes and the request is sent.
        changePassword(settings, "sharma@123", "newPass1", "newPass1");
        // Finishing is the sign that the server answered; only after that are the started
        // activity, the toast and the preferences checked.
        assertTrue(TestBackend.await(settings::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(settings.getString(R.string.password_change_successfully), ShadowToast.getTextOfLatestToast());
        // An empty user id is how the cleared session shows in the preferences.
        assertEquals("", prefs.getUserId());
    }

    /** A form error is shown before anything is sent; a wrong old password shows the server's message and keeps the dialog. */
    @Test
    public void emptyFieldOrWrongOldPasswordKeepsTheDialog() {
        SettingActivity settings = open();
        // Empty old password: the form check stops here, so this toast appears without any
        // request.
        AlertDialog dialog = changePassword(settings, "", "newPass1", "newPass1");
        assertEquals(settings.getString(R.string.please_enter_old_password), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.txtOldPass)).setText("wrong");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This text comes from the server reply, not from a string resource, so it is matched
        // literally.
        assertTrue(TestBackend.await(() -> "Old password is not correct".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isShowing());
        assertFalse(settings.isFinishing());
        // The session is untouched: still 102, as set in setUp.
        assertEquals("102", prefs.getUserId());
    }

    /** The startup screen picked is saved on the server and kept; the dialog then closes. */
    @Test
    public void startupScreenIsKept() {
        SettingActivity settings = open();
        settings.findViewById(R.id.tvStartUp).performClick();
        TestBackend.await(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The status choice is the one whose saved value, 1243, is checked below.
        dialog.findViewById(R.id.rbStatus).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog closes only once the server has taken the choice, so that is awaited before
        // the preference is read.
        assertTrue(TestBackend.await(() -> !dialog.isShowing()));
        assertEquals(1243, prefs.getStartupScreen());
    }

    /** The build that hides the status choice from group 100 opens the startup dialog without it. */
    @Test
    public void startupDialogOfGroup100HidesStatus() {
        // Another package name together with user group 100 selects the build that hides the
        // choice; both are set before the screen is built.
        prefs.savePackageName("com.taltator.tracknovate.vts");
        prefs.setUserGroup(100);
        SettingActivity settings = open();
        settings.findViewById(R.id.tvStartUp).performClick();
        TestBackend.await(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // GONE rather than INVISIBLE, so the choice takes no space in the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.rbStatus).getVisibility());
    }

    /** Parking a vehicle turns parking mode on and starts the service; unparking it turns both off. */
    @Test
    public void parkingStartsAndStopsTheService() {
        SettingActivity settings = open();
        // The parking screen is built next to the settings screen; services are read through the
        // settings screen's shadow, which relies on Robolectric recording started and stopped
        // services for the whole application.
        ParkingMapActivity parking = Robolectric.buildActivity(ParkingMapActivity.class).setup().get();
        RecyclerView list = parking.findViewById(R.id.rv_parking);
        // Four vehicles from the server and at least one row laid out, since the first row's
        // button is clicked next.
        assertTrue(TestBackend.await(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.btn_park).performClick();
        assertTrue(TestBackend.await(prefs::isParkingEnabled));
        Intent started = shadowOf(settings).getNextStartedService();
        assertEquals(ParkingService.class.getName(), started.getComponent().getClassName());
        // Only the first row's vehicle, 1001, is parked.
        assertEquals(Arrays.asList("1001"), prefs.getParkedObjectIds());
        // Waits for the first row's button to read unpark, so the second click below takes the
        // unpark path.
        TestBackend.await(() -> parking.getString(R.string.unpark).contentEquals(
                ((android.widget.Button) list.getChildAt(0).findViewById(R.id.btn_park)).getText()));
        list.getChildAt(0).findViewById(R.id.btn_park).performClick();
        assertTrue(TestBackend.await(() -> !prefs.isParkingEnabled()));
        // Unparking the only parked vehicle turns parking mode off and stops the service.
        assertEquals(ParkingService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
    }

    /** Disconnect, once confirmed, logs the user out on the server and opens login. */
    @Test
    public void disconnectLogsOut() {
        SettingActivity settings = open();
        ((SwitchCompat) settings.findViewById(R.id.swDeactivate)).setChecked(true);
        TestBackend.await(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestBackend.await(settings::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The session is cleared, as after a password change.
        assertEquals("", prefs.getUserId());
    }

    /** Notifications off also turns sound and vibration off; the traffic box is kept; the version is shown. */
    @Test
    public void alertAndMapSwitchesAreKept() {
        SettingActivity settings = open();
        // The version row is filled during setup, with a V and a space before the number.
        assertEquals("V 2.6.13", settings.tvAppVersion.getText().toString());
        settings.findViewById(R.id.vg_map_Setting).performClick();
        TestBackend.await(() -> true);
        // Read before the click, so the check holds whichever way the traffic box started.
        boolean traffic = prefs.isTrafficEnabled();
        ShadowDialog.getLatestDialog().findViewById(R.id.chk_traffic).performClick();
        // One click flips the preference at once, with no positive button and no server round
        // trip.
        assertEquals(!traffic, prefs.isTrafficEnabled());
        settings.findViewById(R.id.tvAlert).performClick();
        TestBackend.await(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SwitchCompat) dialog.findViewById(R.id.swNotification)).setChecked(false);
        assertFalse(prefs.isNotificationEnabled());
        // Sound and vibration follow notifications off, though only the notification switch was
        // changed.
        assertFalse(prefs.isSoundEnabled());
        assertFalse(prefs.isVibrateEnabled());
        // The sound switch is disabled as well, so it cannot be turned back on while notifications
        // are off.
        assertFalse(dialog.findViewById(R.id.swSound).isEnabled());
    }

    /** A port dragged to a new place and applied is saved on the server and kept as the port order. */
    @Test
    public void portOrderIsKept() {
        SettingActivity settings = open();
        settings.findViewById(R.id.tvPort).performClick();
        // Runs the main looper for 100 ms of simulated time so the port dialog and its list are
        // laid out; view holders for positions 0 and 2 must exist for the move below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView ports = dialog.findViewById(R.id.rv_ports);
        // Calls the drag callback directly, as ItemTouchHelper would during a drag, moving the
        // port at position 0 to position 2 in settings.portAdapter without any touch events.
        new PortItemTouchCallback(settings.portAdapter).onMove(ports, ports.findViewHolderForAdapterPosition(0),
                ports.findViewHolderForAdapterPosition(2));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog closes once the server has taken the order.
        assertTrue(TestBackend.await(() -> !dialog.isShowing()));
        // The kept order is a comma-separated list of port names with no spaces.
        assertEquals("ignition,power,ac,gps,door,fuel,seatbelt", prefs.getPortSettings());
    }
}
