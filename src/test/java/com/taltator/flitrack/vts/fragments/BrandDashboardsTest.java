/*
 * Hosts each dashboard fragment in a logged-in main screen and compares its shown counts with
 * numbers computed independently from the stub server's data file. setUp starts the server, logs a
 * user in and fills counts. show swaps the dashboard into the main container synchronously, and
 * each test then waits through TestBackend.await for that dashboard's own loaded signal before
 * reading texts. A tile tap is followed by assertListOpened, which waits for the vehicle list and
 * its server answer, or by assertAlertReportStarted. Because counts come from the data file,
 * editing that file changes the expected numbers without touching the tests.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.main.MainActivityTest;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.radar.vts.R;

import app.network.api.data.model.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The dashboards of the other builds, each hosted in the main screen as its showFragment does for
 * that build, for a user of company 1: the counts the server computes are drawn, a tile opens the
 * vehicle list of its status and the alert tile the alert report.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandDashboardsTest {
    private MainActivity main;
    /**
     * Holds the expected count per status key plus TOTAL and ALERTS, filled in setUp.
     */
    private Map<String, Integer> counts;

    @Before
    public void setUp() throws IOException {
        // The server must run and its address be stored before the main screen is launched.
        TestBackend.start();
        main = MainActivityTest.launchAs("sharma", "sharma@123", null);
        counts = countsOfCompany1();
    }

    /** Per status (and TOTAL, ALERTS) the vehicles of company 1 in the server's data. */
    private static Map<String, Integer> countsOfCompany1() throws IOException {
        Map<String, Integer> counts = new HashMap<>();
        // Every key starts at 0, so a status that no company-1 vehicle has still reads as 0 rather
        // than null.
        for (String s : new String[]{"RUNNING", "STOP", "IDLE", "INACTIVE", "NODATA", "TOTAL", "ALERTS"}) counts.put(s, 0);
        Set<Integer> vehicles = new HashSet<>();
        // The relative path is resolved against the working directory of the test run.
        try (FileReader reader = new FileReader("stubs/server/data.json")) {
            JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
            for (JsonElement e : data.getAsJsonArray("vehicles")) {
                JsonObject v = e.getAsJsonObject();
                // Vehicles of other companies are skipped; the ids kept here decide which alerts
                // count.
                if (v.get("companyId").getAsInt() != 1) continue;
                vehicles.add(v.get("id").getAsInt());
                // A status outside the seeded keys gets its own entry.
                counts.merge(v.get("status").getAsString(), 1, Integer::sum);
                counts.merge("TOTAL", 1, Integer::sum);
            }
            for (JsonElement e : data.getAsJsonArray("alerts")) {
                // An alert counts only when its vehicle belongs to company 1; an alert for a
                // company-2 vehicle, for example, is left out.
                if (vehicles.contains(e.getAsJsonObject().get("vehicleId").getAsInt())) counts.merge("ALERTS", 1, Integer::sum);
            }
        }
        return counts;
    }

    private String count(String status) {
        // Texts are compared as strings, so a count of 0 becomes "0".
        return String.valueOf(counts.get(status));
    }

    private <T extends Fragment> T show(T dashboard) {
        // commitNow runs the replace at once, so the dashboard's view exists on return; the
        // previous fragment in the container is removed.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, dashboard, AppConstants.DASHBOARD).commitNow();
        return dashboard;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Taps the view and lets the main looper run, as between two taps of a user. */
    private void click(Fragment dashboard, int id) {
        dashboard.getView().findViewById(id).performClick();
        // Idling runs work the click posted, such as a fragment transaction, before the next step
        // checks the container.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The vehicle list now in the main screen's container, asserting it shows the given status. */
    private void assertListOpened(String status) {
        // The list may be committed later than the click, so its arrival is awaited.
        assertTrue(TestBackend.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                instanceof DashboardDetailFragment));
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // its answer is taken here, not posted into the next test's start (where it would lay out this screen)
        assertTrue(TestBackend.await(() -> ((DashboardDetailFragment) list).progressBar.getVisibility() != View.VISIBLE));
        // The status travels to the list as a fragment argument, together with a flag marking it
        // as opened from a dashboard.
        assertEquals(status, list.getArguments().getString("status"));
        assertTrue(list.getArguments().getBoolean(AppConstants.IS_FROM_DASHBOARD));
    }

    private void assertAlertReportStarted() {
        // getNextStartedActivity removes the intent it returns, so each call checks a different
        // start.
        assertEquals(AlertReport.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ans() {
        AnsDashboard d = show(new AnsDashboard());
        // This dashboard hides its spinner with GONE once the counts have arrived.
        assertTrue(TestBackend.await(() -> d.pbDashboard.getVisibility() == View.GONE));
        assertEquals(count("RUNNING") + "\n" + main.getString(R.string.running), text(d.tvRunning));
        assertEquals(count("ALERTS"), text(d.tvAlert));
        // The pie centre shows the total, a newline and a label.
        assertTrue(d.pieChart.getCenterText().toString().startsWith(count("TOTAL") + "\n"));
        // The pie data holds one slice per status, five values in all.
        assertEquals(5, d.pieChart.getData().getDataSet().getValues().size());
        // company 1 has no vehicle without data: that icon opens nothing
        assertEquals(0, counts.get("NODATA").intValue());
        click(d, R.id.iv_no_data);
        // With no vehicles of that status the tap leaves this dashboard in place.
        assertSame(d, main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        click(d, R.id.iv_idle);
        assertListOpened("IDLE");
    }

    @Test
    public void aditi() {
        AditiDashboard d = show(new AditiDashboard());
        // A matching total shows that the answer has been drawn.
        assertTrue(TestBackend.await(() -> count("TOTAL").equals(text(d.totalView))));
        assertEquals(count("STOP"), text(d.stopView));
        assertEquals(count("NODATA"), text(d.noDataView));
        // onRefresh shows the spinner at once, before the request returns, and the answer sets it
        // INVISIBLE.
        d.onRefresh();
        assertEquals(View.VISIBLE, d.progressBar.getVisibility());
        assertTrue(TestBackend.await(() -> d.progressBar.getVisibility() == View.INVISIBLE));
        click(d, R.id.vgRunning);
        assertListOpened("RUNNING");
    }

    @Test
    public void ambica() {
        AmbicaDashboard d = show(new AmbicaDashboard());
        assertTrue(TestBackend.await(() -> count("TOTAL").equals(text(d.tvTotal))));
        assertEquals(count("RUNNING"), text(d.tvRunning));
        assertEquals(count("ALERTS"), text(d.tvAlert));
        // The alert tile starts the report activity; the stop tile after it replaces the dashboard
        // with the list.
        click(d, R.id.vg_alert);
        assertAlertReportStarted();
        click(d, R.id.vg_stop);
        assertListOpened("STOP");
    }

    @Test
    public void maruti() {
        MarutiDashboard d = show(new MarutiDashboard());
        assertTrue(TestBackend.await(() -> !d.firstLoad));
        assertEquals(count("IDLE"), text(d.tvIdleVehicleCount));
        // Expected ratio with two decimals: 3 idle of 7 gives 42.857143, which rounds via 4286 to
        // 42.86 and shows as "42.86%"; a whole share prints as, for example, "25.0%".
        float share = counts.get("IDLE") * 100f / counts.get("TOTAL");
        assertEquals(Math.round(share * 100) / 100f + "%", text(d.tvIdleVehicleRatio));
        click(d, R.id.panel_inactive);
        assertListOpened("INACTIVE");
    }

    @Test
    public void eyesline() {
        EyeslineDashboard d = show(new EyeslineDashboard());
        assertTrue(TestBackend.await(() -> !d.firstLoad));
        assertEquals(count("STOP"), text(d.tvStop));
        // This dashboard keeps the total as an int field besides showing it.
        assertEquals(counts.get("TOTAL").intValue(), d.totalCount);
        assertEquals(5, d.pieChart.getData().getDataSet().getValues().size());
        click(d, R.id.vg_alert);
        assertAlertReportStarted();
        click(d, R.id.img_total);
        assertListOpened("TOTAL");
    }

    @Test
    public void indian() {
        IndianDashboard d = show(new IndianDashboard());
        assertTrue(TestBackend.await(() -> !d.initialLoad));
        assertEquals(count("RUNNING"), text(d.tvMoving));
        assertEquals(count("TOTAL"), text(d.tvTotal));
        // The chart container holds a single chart view after loading.
        assertEquals(1, ((android.view.ViewGroup) d.rootView.findViewById(R.id.chart)).getChildCount());
        click(d, R.id.vg_ign_off);
        assertListOpened("STOP");
    }

    @Test
    public void routInfo() {
        RoutInfoDashboard d = show(new RoutInfoDashboard());
        assertTrue(TestBackend.await(() -> !d.initialLoad));
        // Labels come from string resources, so the expected texts follow the resources the main
        // screen resolves.
        assertEquals(main.getString(R.string.total) + " - " + count("TOTAL"), text(d.tvTotal));
        assertEquals(main.getString(R.string.alert) + "\n" + count("ALERTS"), text(d.tvAlert));
        click(d, R.id.vg_running);
        assertListOpened("RUNNING");
    }

    @Test
    public void overview() {
        DashboardFragment d = show(new OverviewDashboard());
        assertTrue(TestBackend.await(() -> !d.initialLoad));
        assertEquals(count("INACTIVE"), text(d.inactiveText));
        assertEquals(count("ALERTS"), text(d.alertCountText));
        click(d, R.id.txtStop);
        assertListOpened("STOP");
    }

    @Test
    public void cards() {
        DashboardFragment3 d = show(new DashboardFragment3());
        assertTrue(TestBackend.await(() -> !d.needsLoad));
        assertEquals(count("TOTAL") + "\n" + main.getString(R.string.total), text(d.totalText));
        click(d, R.id.view_running);
        assertListOpened("RUNNING");
    }

    /** Without the status right no card opens the status list. */
    @Test
    public void cardsNeedTheStatusRight() {
        // Replaces main with a screen for a user lacking the status right, so show and the check
        // below use that screen.
        main = MainActivityTest.launchAs("cold", "cold@123", null);
        DashboardFragment3 d = show(new DashboardFragment3());
        assertTrue(TestBackend.await(() -> !d.needsLoad));
        click(d, R.id.view_running);
        // The tap is ignored: the container still holds the cards.
        assertSame(d, main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }

    /** Opened offline a dashboard says so; resumed once back online it loads its counts. */
    @Test
    public void openedOfflineLoadsWhenResumedOnline() {
        // A fresh main screen whose controller is kept, so it can be paused and resumed later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored; a null active network below means
        // offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        show(new AnsDashboard());
        // Showing a dashboard while offline posts the no-internet toast.
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // Each of these three dashboards is shown offline and must load on the resume that
        // follows.
        AmbicaDashboard ambica = resumedOnline(screen, cm, online, new AmbicaDashboard());
        assertTrue(TestBackend.await(() -> count("TOTAL").equals(text(ambica.tvTotal))));
        IndianDashboard indian = resumedOnline(screen, cm, online, new IndianDashboard());
        assertTrue(TestBackend.await(() -> count("TOTAL").equals(text(indian.tvTotal))));
        DashboardFragment4 tiles = resumedOnline(screen, cm, online, new DashboardFragment4());
        assertTrue(TestBackend.await(() -> !tiles.initialLoad));
        assertEquals(count("IDLE") + " " + main.getString(R.string.idle), text(tiles.idleText));
    }

    /** Shows the dashboard offline, then resumes the main screen with the connection back. */
    private <T extends Fragment> T resumedOnline(ActivityController<MainActivity> screen, ConnectivityManager cm,
                                                 NetworkInfo online, T dashboard) {
        shadowOf(cm).setActiveNetworkInfo(null);
        show(dashboard);
        shadowOf(cm).setActiveNetworkInfo(online);
        // Pausing and resuming with the network back lets the dashboard start its load on resume.
        screen.pause().resume();
        return dashboard;
    }

    /** A dashboard whose server can't be reached hides its spinner. */
    @Test
    public void anUnreachableServerEndsTheSpinner() {
        // Nothing listens at this address, so every request fails; the address is committed before
        // any dashboard is shown.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString(ApiClient.BASE_URL_KEY, "http://127.0.0.1:1/").commit();
        AditiDashboard aditi = show(new AditiDashboard());
        // A failed request must also hide the spinner, here with INVISIBLE.
        assertTrue(TestBackend.await(() -> aditi.progressBar.getVisibility() == View.INVISIBLE));
        AmbicaDashboard ambica = show(new AmbicaDashboard());
        assertTrue(TestBackend.await(() -> ambica.progressBar.getVisibility() == View.INVISIBLE));
        IndianDashboard indian = show(new IndianDashboard());
        assertTrue(TestBackend.await(() -> indian.progressBar.getVisibility() == View.INVISIBLE));
    }

    @Test
    public void tiles() {
        DashboardFragment4 d = show(new DashboardFragment4());
        assertTrue(TestBackend.await(() -> !d.initialLoad));
        assertEquals(count("IDLE") + " " + main.getString(R.string.idle), text(d.idleText));
        click(d, R.id.rl_Total);
        assertListOpened("TOTAL");
    }

    @Test
    public void vehicleDashboard() {
        // The dashboard is held through its base class, whose fields are read below.
        VehicleDashboardFragment d = show(new VehicleDashboard());
        assertTrue(TestBackend.await(() -> !d.firstLoad));
        assertEquals(count("RUNNING"), text(d.runningView));
        click(d, R.id.vgIdle);
        assertListOpened("IDLE");
    }
}
