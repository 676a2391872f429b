/*
 * Opens MainActivity as a logged-in user and checks what it shows: the drawer built from the
 * user's rights, the first screen chosen from the default screen, back and logout handling,
 * re-login on resume, a notification launch and the floating vehicle window. launchAs logs in
 * directly through ApiClient, stores the session with LoginActivity.saveSession and then builds
 * the activity, keeping its controller in a static field for later pause and resume. drawerLabels,
 * clickDrawerItem and shownFragment read and drive the drawer and the fragment container, and the
 * other test classes in this package reuse them.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.adapters.DrawerAdapter;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.fragments.DashboardFragment2;
import com.taltator.flitrack.vts.masterreport.temprature.MasterTemperatureSummary;
import com.taltator.flitrack.vts.models.LiveTrackingModel;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.radar.vts.R;

import app.network.api.data.model.ApiClient;
import stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The main screen as login opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * Controller of the activity that launchAs built last; each call replaces it, and
     * resumeLogsInAgain pauses and resumes the activity through this field.
     */
    static ActivityController<MainActivity> controller;

    /** Logs in as LoginActivity does and opens the main screen with the intent. */
    public static MainActivity launchAs(String userName, String password, Intent intent) {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Activation is stored ahead of the session; logoutAsksThenEndsTheSession expects it to
        // still be set after logout.
        prefs.setActivated(true);
        // blockingFirst waits for the login reply, so the session is in preferences before the
        // activity is built; saveSession must report success or the launch fails here.
        assertTrue(LoginActivity.saveSession(prefs, ApiClient.getApiService(RuntimeEnvironment.getApplication())
                .doLogin("doLogin", userName, password, "", "", "2.6.13", "com.taltator.radar.vts", "android",
                        false, false, null, null, null, 0, null, "16").blockingFirst(), userName, password));
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        // The result is not asserted: if the drawer stays empty, the caller's own checks fail
        // instead.
        TestBackend.await(() -> false == main.isFinishing() && drawerLabels(main).size() > 0);
        return main;
    }

    static List<String> drawerLabels(MainActivity main) {
        DrawerAdapter adapter = (DrawerAdapter) ((RecyclerView) main.findViewById(R.id.rv_drawer)).getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) labels.add(adapter.getItem(i));
        return labels;
    }

    public static void clickDrawerItem(MainActivity main, String label) {
        // indexOf gives -1 for a label not in the drawer, so callers pass only listed labels.
        main.onDrawerItemClick(drawerLabels(main).indexOf(label));
        // The result is ignored because the condition holds at once; callers check what the click
        // did.
        TestBackend.await(() -> true);
    }

    static Fragment shownFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void drawerFollowsTheRightsAndAnItemOpensItsScreen() {
        MainActivity main = launchAs("sharma", "sharma@123", null);
        // The drawer entries and their order follow this user's rights; a missing or extra entry
        // breaks the equality.
        assertEquals(Arrays.asList("Dashboard", "Vehicle Status", "Travel Summary", "Daily Travel Detail",
                "Stoppage Summary", "Alert", "Distance Summary", "Settings", "Privacy Policy"), drawerLabels(main));
        clickDrawerItem(main, "Alert");
        // Alert opens as its own activity, not as a fragment in the container.
        assertEquals(AlertReport.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** In the build whose drawer moves the temperature entry, a last temperature entry keeps the closing entries. */
    @Test
    public void temperatureEntryLastKeepsTheClosingEntries() throws Exception {
        StubServer server = OwnBackend.start();
        try {
            for (JsonElement user : OwnBackend.data(server).getAsJsonArray("users")) {
                if (user.getAsJsonObject().get("userName").getAsString().equals("cold")) {
                    // JsonObject.add replaces the user's rights, so this user holds exactly these
                    // two for as long as the server runs.
                    user.getAsJsonObject().add("rights", new Gson().toJsonTree(Arrays.asList("1258", "1780")));
                }
            }
            // The saved package name selects the build whose drawer orders its entries
            // differently.
            new AppPreferences(RuntimeEnvironment.getApplication()).savePackageName("com.taltator.routeinfotechtrackingsolution.vts");
            MainActivity main = launchAs("cold", "cold@123", null);
            assertEquals(Arrays.asList("Dashboard", "Temperature Report", "Settings", "Privacy Policy", "Logout"), drawerLabels(main));
        } finally {
            // Restores the shared backend even when an assertion fails, so later tests see its
            // data.
            OwnBackend.stop(server);
        }
    }

    @Test
    public void firstScreenIsTheDefaultScreen() {
        assertTrue(shownFragment(launchAs("sharma", "sharma@123", null)) instanceof DashboardFragment2);

        // A second launchAs in the same test replaces the session and controller with those of the
        // other user.
        Fragment temperature = shownFragment(launchAs("cold", "cold@123", null));
        assertTrue(temperature instanceof MasterTemperatureSummary);
        assertTrue(temperature.getArguments().getBoolean("isTempReport"));
        // The temperature screen gets its arguments from the main screen: a temperature report
        // over the TOTAL status.
        assertEquals("TOTAL", temperature.getArguments().getString("status"));
    }

    /** Machine Summary, the first screen of this user, opens its activity; the drawer lists and opens it too. */
    @Test
    public void machineSummaryOpensAsFirstScreenAndFromTheDrawer() {
        MainActivity main = launchAs("metro", "metro@123", null);
        // Machine Summary is an activity, so the default screen starts it instead of filling the
        // container.
        assertEquals(MachineSummary.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickDrawerItem(main, "Machine Summary");
        assertEquals(MachineSummary.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickDrawerItem(main, "Dashboard");
        main.showFragment(AppConstants.MACHINE_SUMMARY, null, false); // leaves the shown screen as it is
        // getNextStartedActivity takes each started intent off Robolectric's queue, so this reads
        // the start caused by showFragment and not the earlier ones.
        assertEquals(MachineSummary.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shownFragment(main) instanceof DashboardFragment2);
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() {
        MainActivity main = launchAs("sharma", "sharma@123", null);
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutAsksThenEndsTheSession() {
        MainActivity main = launchAs("sharma", "sharma@123", null);
        main.findViewById(R.id.txtLogout).performClick();
        // The dialog is read from the activity's field, because the click shows it without
        // returning it.
        AlertDialog dialog = main.logoutDialog;
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestBackend.await(main::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppPreferences prefs = main.getSessionManager();
        // Logout clears the user id to an empty string but keeps activation.
        assertEquals("", prefs.getUserId());
        assertTrue(prefs.isActivated());
    }

    /** Each resume logs in again: the server's rights replace stale ones, a refused login ends the session. */
    @Test
    public void resumeLogsInAgain() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        MainActivity main = launchAs("sharma", "sharma@123", null);
        // Rights are cut to one entry and the drawer is rebuilt, so Vehicle Status drops out until
        // the re-login restores it.
        prefs.setUserRights(Collections.singletonList("1258"));
        main.setupDrawerItems();
        controller.pause().resume();
        assertTrue(TestBackend.await(() -> drawerLabels(main).contains("Vehicle Status")));

        // A wrong stored password makes the next resume's login fail, which finishes the activity
        // and clears the session.
        prefs.setPassword("changed");
        controller.pause().resume();
        assertTrue(TestBackend.await(main::isFinishing));
        assertEquals("", prefs.getUserId());
    }

    @Test
    public void notificationLaunchOpensTheAlertReport() {
        // This extra makes the launch open the alert report on top, while the dashboard stays in
        // the container.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("openFromNotificationBar", true);
        MainActivity main = launchAs("sharma", "sharma@123", intent);
        assertEquals(AlertReport.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shownFragment(main) instanceof DashboardFragment2);
    }

    /** The floating window shows a vehicle on its map, moves it to the server's signal every 30 s and closes. */
    @Test
    public void floatingWindowFollowsTheVehicle() {
        MainActivity main = launchAs("sharma", "sharma@123", null);
        // The floating window's map arrives asynchronously, and the checks below read its markers.
        assertTrue(TestBackend.await(() -> main.googleMap != null));
        LiveTrackingModel first = new LiveTrackingModel(1001, "MH12AB1234", "STOP", "TRUCK", new LatLng(18.53, 73.87), 0);
        LiveTrackingModel last = new LiveTrackingModel(1001, "MH12AB1234", "STOP", "TRUCK", new LatLng(18.54, 73.88), 0);
        // Two route points of one vehicle are given, with the later one as the vehicle shown.
        main.showVehicle(last, "km/h", "0", new ArrayList<>(Arrays.asList(first, last)), new ArrayList<>());
        assertEquals(View.VISIBLE, main.frameLeft.getVisibility());
        assertEquals("MH12AB1234", main.tvVehicleNo.getText().toString());
        assertEquals(1, main.googleMap.getMarkers().size());

        // A third entry appears once the server's signal for the vehicle has been fetched and
        // appended.
        assertTrue(TestBackend.await(() -> main.vehicleList.size() == 3));
        // The speed comes from that signal, joined with the unit passed to showVehicle.
        assertEquals("46 km/h", main.tvVehicleSpeed.getText().toString());
        LatLng signal = new LatLng(18.552, 73.89);
        assertEquals(signal, main.routePoints.get(main.routePoints.size() - 1));
        assertTrue(TestBackend.await(() -> main.routeIndex > 0));
        // routeIndex points to the next route point, so the marker stands on the one before it.
        assertEquals(main.routePoints.get(main.routeIndex - 1), main.vehicleMarker.getPosition());

        main.ivClose.performClick();
        assertEquals(View.GONE, main.frameLeft.getVisibility());
        // Closing disposes both the refresh timer and the route animation, and it resets the
        // selected vehicle id to "0".
        assertTrue(main.timerDisposable.isDisposed());
        assertTrue(main.routeDisposable.isDisposed());
        assertEquals("0", main.getSelectedVehicleId());
    }
}
