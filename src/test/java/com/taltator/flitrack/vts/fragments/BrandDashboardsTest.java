package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    private Map<String, Integer> counts;

    @Before
    public void setUp() throws IOException {
        TestBackend.start();
        main = MainActivityTest.launchAs("sharma", "sharma@123", null);
        counts = countsOfCompany1();
    }

    /** Per status (and TOTAL, ALERTS) the vehicles of company 1 in the server's data. */
    private static Map<String, Integer> countsOfCompany1() throws IOException {
        Map<String, Integer> counts = new HashMap<>();
        for (String s : new String[]{"RUNNING", "STOP", "IDLE", "INACTIVE", "NODATA", "TOTAL", "ALERTS"}) counts.put(s, 0);
        Set<Integer> vehicles = new HashSet<>();
        try (FileReader reader = new FileReader("stubs/server/data.json")) {
            JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
            for (JsonElement e : data.getAsJsonArray("vehicles")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("companyId").getAsInt() != 1) continue;
                vehicles.add(v.get("id").getAsInt());
                counts.merge(v.get("status").getAsString(), 1, Integer::sum);
                counts.merge("TOTAL", 1, Integer::sum);
            }
            for (JsonElement e : data.getAsJsonArray("alerts")) {
                if (vehicles.contains(e.getAsJsonObject().get("vehicleId").getAsInt())) counts.merge("ALERTS", 1, Integer::sum);
            }
        }
        return counts;
    }

    private String count(String status) {
        return String.valueOf(counts.get(status));
    }

    private <T extends Fragment> T show(T dashboard) {
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, dashboard, AppConstants.DASHBOARD).commitNow();
        return dashboard;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private void click(Fragment dashboard, int id) {
        dashboard.getView().findViewById(id).performClick();
    }

    /** The vehicle list now in the main screen's container, asserting it shows the given status. */
    private void assertListOpened(String status) {
        assertTrue(TestBackend.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                instanceof DashboardDetailFragment));
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertEquals(status, list.getArguments().getString("status"));
        assertTrue(list.getArguments().getBoolean(AppConstants.IS_FROM_DASHBOARD));
    }

    private void assertAlertReportStarted() {
        assertEquals(AlertReport.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ambica() {
        AmbicaDashboard d = show(new AmbicaDashboard());
        assertTrue(TestBackend.await(() -> count("TOTAL").equals(text(d.tvTotal))));
        assertEquals(count("RUNNING"), text(d.tvRunning));
        assertEquals(count("ALERTS"), text(d.tvAlert));
        click(d, R.id.vg_alert);
        assertAlertReportStarted();
        click(d, R.id.vg_stop);
        assertListOpened("STOP");
    }
}
