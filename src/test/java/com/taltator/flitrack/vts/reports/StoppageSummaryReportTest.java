/*
 * Exercises the stoppage summary report, opened through MainScreen against TestBackend. setUp
 * waits for the first loading dialog to close. The tests then set the from and to calendars with
 * setRange and press apply, or the filter's apply, through applyAndAwait. Rows are read back as
 * StopReportItem through row, and a row click's intent is replayed into StopDetail. The company
 * and branch lists of the filter panel are driven by item clicks. The range checks, the filter and
 * the search all work on the one report created in setUp.
 */
package com.taltator.flitrack.vts.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.models.StopItem;
import com.taltator.flitrack.vts.models.StopReportItem;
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
public class StoppageSummaryReportTest {

    private StoppageSummaryReport report;

    /** Opens the report as the drawer does, for the admin, who sees every company. */
    @Before
    public void setUp() {
        // Waiting for loadingDialog3 to close keeps the tests from changing the range while the
        // first load is still running.
        report = MainScreen.open(MainScreen.start("1217", "1258"), AppConstants.STOPPAGE_SUMMARY, null);
        assertTrue(TestBackend.await(() -> !report.loadingDialog3.isShowing()));
    }

    /**
     * from is always set to 00:00:00 of fromDay, and to is set to toHour:00:00 of toDay, both in
     * December through Calendar.DECEMBER; Calendar.set leaves the milliseconds as they were.
     */
    private void setRange(int fromDay, int toDay, int toHour) {
        report.fromCalendar.set(2026, Calendar.DECEMBER, fromDay, 0, 0, 0);
        report.toCalendar.set(2026, Calendar.DECEMBER, toDay, toHour, 0, 0);
    }

    /**
     * Searches by exact vehicle text and returns the adapter's own item object, so a later
     * identity comparison can find its position.
     */
    private StopReportItem row(String vehicle) {
        for (int i = 0; i < report.stopReportAdapter.getCount(); i++) {
            StopReportItem item = (StopReportItem) report.stopReportAdapter.getItem(i);
            if (item.getVehicle().equals(vehicle)) return item;
        }
        throw new AssertionError("no row " + vehicle);
    }

    /**
     * Both conditions must hold together, so a row count seen while a load is still showing its
     * dialog does not pass.
     */
    private void applyAndAwait(View button, int rows) {
        button.performClick();
        assertTrue(TestBackend.await(() -> !report.loadingDialog3.isShowing() && report.stopReportAdapter.getCount() == rows));
    }

    /** The server's summary of 15 December per vehicle; a row opens that vehicle's stops. */
    @Test
    public void summaryForTheChosenDaysOpensTheStopsOfAVehicle() {
        // Day 15 from 00:00 to 23:00 gives six vehicles; the summary values come as strings, with
        // durations in hh:mm form and counts as text.
        setRange(15, 15, 23);
        applyAndAwait(report.applyButton, 6);
        StopReportItem truck = row("MH12AB1234");
        assertEquals("01:30", truck.getRunningTime());
        assertEquals("00:05", truck.getIdleTime());
        assertEquals("01:10", truck.getStopTime());
        assertEquals("2", truck.getTotalStop());
        assertEquals("2", truck.getAlert());
        assertEquals("Sharma Logistics", truck.getCompany());

        ListView list = report.getView().findViewById(R.id.lv_Stopreportlist);
        // The position is found by reference, so the test does not depend on row order; the loop
        // ends because row just proved the item is there.
        int position = 0;
        while (report.stopReportAdapter.getItem(position) != truck) position++;
        list.performItemClick(list, position, position);
        Intent intent = shadowOf(report.getActivity()).getNextStartedActivity();
        assertEquals(StopDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals(1001, intent.getIntExtra("vehicle_id", 0));
        // The from date travels as day-month-year text with the time, here midnight of the chosen
        // day.
        assertEquals("15-12-2026 00:00:00", intent.getStringExtra("fromdate"));

        StopDetail detail = Robolectric.buildActivity(StopDetail.class, intent).setup().get();
        // StopDetail loads two stops for this vehicle and range; the first runs from 09:15 to
        // 10:15 and shows 01:00, and the second shows 12:15.
        assertTrue(TestBackend.await(() -> detail.stopAdapter.getCount() == 2));
        StopItem first = (StopItem) detail.stopAdapter.getItem(0);
        assertEquals("15-12-2026 09:15:00", first.getStartTime());
        assertEquals("15-12-2026 10:15:00", first.getEndTime());
        assertEquals("01:00", first.getDuration());
        assertEquals("Wagholi, Pune", first.getLocation());
        assertEquals("12:15", ((StopItem) detail.stopAdapter.getItem(1)).getDuration());
    }

    /** A reversed range or one over seven days is refused with a message and nothing is loaded. */
    @Test
    public void wrongDateRangesAreRefused() {
        // Day 15 to day 14 at 23:00 is reversed, so only the toast appears and no loading dialog
        // opens.
        setRange(15, 14, 23);
        report.applyButton.performClick();
        assertEquals(report.getString(R.string.to_date_must_be_grater_then_from_date), ShadowToast.getTextOfLatestToast());
        assertFalse(report.loadingDialog3.isShowing());
        // Day 1 at 00:00 to day 9 at 01:00 spans eight days and one hour, over the seven allowed,
        // so the second message shows and nothing loads.
        setRange(1, 9, 1);
        report.applyButton.performClick();
        assertEquals(report.getString(R.string.date_difference_not_allow_more_then_seven_day), ShadowToast.getTextOfLatestToast());
        assertFalse(report.loadingDialog3.isShowing());
    }

    /** Companies come from the server; choosing one narrows the summary to its vehicles. */
    @Test
    public void companyFilterNarrowsTheSummary() {
        setRange(15, 15, 23);
        // The filter menu item shows the panel; its company list comes from the server with All
        // plus two companies.
        report.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        assertEquals(View.VISIBLE, report.filterPanel.getVisibility());
        assertTrue(TestBackend.await(() -> report.companyList.getCount() == 3));
        assertEquals(Arrays.asList("All", "Sharma Logistics", "Metro Buses"), report.selectedCompanyLabels);
        // Position 2 is the second company after All; the branch button then loads that company's
        // branches, here All plus one.
        report.companyList.performItemClick(report.companyList, 2, 2);
        report.btnBranch.performClick();
        assertTrue(TestBackend.await(() -> report.lvBranch.getVisibility() == View.VISIBLE));
        assertEquals(Arrays.asList("All", "Delhi"), report.selectedBranchLabels);

        // The filter's apply loads two rows and hides the panel as INVISIBLE, not GONE.
        applyAndAwait(report.getView().findViewById(R.id.btnFilterApply), 2);
        assertEquals("Metro Buses", row("DL01JK7890").getCompany());
        assertEquals("00:40", row("DL01JK7890").getRunningTime());
        assertEquals(View.INVISIBLE, report.filterPanel.getVisibility());
    }

    /** Typing narrows the rows; a query matching none shows the no-match message. */
    @Test
    public void searchNarrowsTheRowsOrSaysNothingMatches() {
        setRange(15, 15, 23);
        applyAndAwait(report.applyButton, 6);
        // emptyText is cleared first, so the later check sees text that the search set and not
        // text left from earlier.
        report.emptyText.setText("");
        android.widget.EditText search = report.getView().findViewById(R.id.edSearch);
        search.setText("MH04");
        // Read without waiting, so this test expects the search here to filter the adapter
        // synchronously as the text changes.
        assertEquals(2, report.stopReportAdapter.getCount());
        search.setText("KA99");
        assertEquals(0, report.stopReportAdapter.getCount());
        assertEquals(View.VISIBLE, report.emptyText.getVisibility());
        assertEquals(report.getString(R.string.no_match_found_for) + " KA99", report.emptyText.getText().toString());
    }
}
