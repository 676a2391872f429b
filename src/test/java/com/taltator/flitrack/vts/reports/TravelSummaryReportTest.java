/*
 * Tests the travel summary report, opened through MainScreen. setUp waits for loadingDialog4 to
 * close, then fixes the range to day 15 from 00:00 to 23:00, which both tests use. applyAndAwait
 * presses a button and waits for the dialog to close and for the expected row count. A row click's
 * intent is replayed into TravelDetail, and the filter test drives the company and group lists
 * before applying.
 */
package com.taltator.flitrack.vts.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.models.TravelItem;
import com.taltator.flitrack.vts.models.TravelSummaryItem;
import com.taltator.radar.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TravelSummaryReportTest {

    private TravelSummaryReport report;

    /** Opens the report as the drawer does, for the admin, and picks 15 December. */
    @Before
    public void setUp() {
        // The calendars are set only after the first load ends, so only later applies use them.
        report = MainScreen.open(MainScreen.start("1228", "1258"), AppConstants.TRAVEL_SUMMARY, null);
        assertTrue(TestBackend.await(() -> !report.loadingDialog4.isShowing()));
        report.fromCalendar.set(2026, Calendar.DECEMBER, 15, 0, 0, 0);
        report.toCalendar.set(2026, Calendar.DECEMBER, 15, 23, 0, 0);
    }

    private void applyAndAwait(View button, int rows) {
        button.performClick();
        assertTrue(TestBackend.await(() -> !report.loadingDialog4.isShowing() && report.travelAdapter.getCount() == rows));
    }

    /** The server's travel of 15 December per vehicle; a row opens the points of that vehicle. */
    @Test
    public void summaryForTheChosenDayOpensTheVehiclesTravel() {
        applyAndAwait(report.getView().findViewById(R.id.btnApply), 6);
        // Row 0 is read by position, so this test depends on the server returning the truck first.
        TravelSummaryItem truck = (TravelSummaryItem) report.travelAdapter.getItem(0);
        assertEquals("MH12AB1234", truck.getVehicleNumber());
        assertEquals("21.54", truck.getDistance());
        assertEquals("01:30", truck.getRunningTime());
        assertEquals("55", truck.getMaxSpeed());

        ListView list = report.getView().findViewById(R.id.travelList);
        list.performItemClick(list, 0, 0);
        Intent intent = shadowOf(report.getActivity()).getNextStartedActivity();
        assertEquals(TravelDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals(1001, intent.getIntExtra("vehicle_id", 0));
        // The to date travels as text with the 23:00 end, and the speed unit goes as km under
        // AppConstants.SPEED_UNIT.
        assertEquals("15-12-2026 23:00:00", intent.getStringExtra("todate"));
        assertEquals("km", intent.getStringExtra(AppConstants.SPEED_UNIT));

        TravelDetail detail = Robolectric.buildActivity(TravelDetail.class, intent).setup().get();
        // TravelDetail lists seven points and titles its action bar with the vehicle number; index
        // 4 is the point with ignition OFF.
        assertTrue(TestBackend.await(() -> detail.travelAdapter.getCount() == 7));
        assertEquals("MH12AB1234", detail.getSupportActionBar().getTitle());
        TravelItem wagholi = (TravelItem) detail.travelAdapter.getItem(4);
        assertEquals("15-12-2026 09:15:00", wagholi.getDateTime());
        assertEquals("Wagholi, Pune", wagholi.getLocation());
        assertEquals("OFF", wagholi.getIgnition());
        assertEquals("km", wagholi.getDistanceUnit());
    }

    /** Groups of the chosen company come from the server; choosing one narrows the summary. */
    @Test
    public void groupFilterNarrowsTheSummary() {
        report.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        assertTrue(TestBackend.await(() -> report.lvCompany.getCount() == 3));
        // Position 1 is the first company after All; the group button then loads that company's
        // groups.
        report.lvCompany.performItemClick(report.lvCompany, 1, 1);
        report.btnGroup.performClick();
        assertTrue(TestBackend.await(() -> report.lvGroup.getVisibility() == View.VISIBLE));
        assertEquals(Arrays.asList("All", "Long haul", "Staff cars", "City delivery"), report.groupList);
        // Position 3 is the third group after All; applying then leaves two vehicles, checked in
        // server order.
        report.lvGroup.performItemClick(report.lvGroup, 3, 3);

        applyAndAwait(report.btnFilterApply, 2);
        assertEquals("MH04EF9012", ((TravelSummaryItem) report.travelAdapter.getItem(0)).getVehicleNumber());
        assertEquals("MH04GH3456", ((TravelSummaryItem) report.travelAdapter.getItem(1)).getVehicleNumber());
        // After apply the panel is hidden as INVISIBLE.
        assertEquals(View.INVISIBLE, report.filterPanel.getVisibility());
    }

}
