/*
 * Robolectric tests of the default dashboard that MainActivity puts in frame_container after
 * signing in as sharma. Expected counts are not hard-coded: vehiclesOfCompany1 reads the JSON file
 * the test server serves and counts company 1's vehicles per status, so the tests follow any edit
 * to that data. setUp waits for loadPending to clear before any test reads the counts. The tests
 * then check the drawn counts, a pull-to-refresh reload and the tile that opens the status list.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.main.MainActivityTest;
import com.taltator.radar.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.io.IOException;

/** The default dashboard as the main screen opens it for a user of company 1. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFragment2Test {
    private MainActivity main;
    private DashboardFragment2 dashboard;

    @Before
    public void setUp() {
        TestBackend.start();
        main = MainActivityTest.launchAs("sharma", "sharma@123", null);
        // The dashboard is taken from frame_container by id, as the activity showed it at launch.
        dashboard = (DashboardFragment2) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // loadPending clears once the counts have arrived; waiting on it keeps every test from
        // reading blank counts.
        assertTrue(TestBackend.await(() -> !dashboard.loadPending));
    }

    /** Vehicles of company 1 in the server's data with the given status ("TOTAL" = all). */
    private static int vehiclesOfCompany1(String status) throws IOException {
        int count = 0;
        // The path is relative to the test's working directory; try-with-resources closes the
        // reader even when parsing throws.
        try (FileReader reader = new FileReader("stubs/server/data.json")) {
            for (JsonElement e : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("vehicles")) {
                JsonObject v = e.getAsJsonObject();
                // Every vehicle entry needs companyId and status, since Gson's get returns null
                // for a missing key and the call on it throws. For example, three company-1
                // vehicles, two of them RUNNING, give 3 for TOTAL and 2 for RUNNING.
                if (v.get("companyId").getAsInt() == 1 && ("TOTAL".equals(status) || v.get("status").getAsString().equals(status))) count++;
            }
        }
        return count;
    }

    @Test
    public void countsComeFromTheServer() throws IOException {
        // The fragment keeps its counts as strings, so the expected ints are turned into strings
        // to compare.
        assertEquals(String.valueOf(vehiclesOfCompany1("TOTAL")), dashboard.totalCount);
        assertEquals(String.valueOf(vehiclesOfCompany1("RUNNING")), dashboard.runningCount);
        assertEquals(String.valueOf(vehiclesOfCompany1("STOP")), dashboard.stopCount);
        // The tile's text is the count, a newline, then the localized label.
        assertEquals(dashboard.totalCount + "\n" + main.getString(R.string.total), dashboard.totalView.getText().toString());
        assertEquals(View.VISIBLE, dashboard.runningView.getVisibility());
    }

    @Test
    public void pullToRefreshLoadsTheCountsAgain() throws IOException {
        // Blanking the count to 0 first means the final equality can only pass if the refresh
        // really loaded it again.
        dashboard.totalCount = "0";
        dashboard.onRefresh();
        SwipeRefreshLayout swipe = dashboard.getView().findViewById(R.id.swipeRefresh);
        // The swipe spinner is stopped at once; while the reload runs, the tile is made INVISIBLE
        // and comes back as VISIBLE when the counts arrive.
        assertFalse(swipe.isRefreshing());
        assertEquals(View.INVISIBLE, dashboard.totalView.getVisibility());
        assertTrue(TestBackend.await(() -> dashboard.totalView.getVisibility() == View.VISIBLE));
        assertEquals(String.valueOf(vehiclesOfCompany1("TOTAL")), dashboard.totalCount);
    }

    @Test
    public void statusTileOpensTheVehicleList() {
        dashboard.runningView.performClick();
        // The wait's result is not asserted; if it times out, list is null and the instanceof
        // check below fails.
        TestBackend.await(() -> main.getSupportFragmentManager().findFragmentByTag(AppConstants.VEHICLE_STATUS) != null);
        Fragment list = main.getSupportFragmentManager().findFragmentByTag(AppConstants.VEHICLE_STATUS);
        assertTrue(list instanceof DashboardDetailFragment);
        assertEquals("RUNNING", list.getArguments().getString("status"));
        assertTrue(list.getArguments().getBoolean(AppConstants.KEY_FROM_DASHBOARD));
    }
}
