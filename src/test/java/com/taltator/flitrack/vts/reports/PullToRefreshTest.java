/*
 * Checks that onRefresh on two report screens asks again for the range they currently hold. The
 * stoppage summary is opened through MainScreen and its calendars are set directly. The alert
 * report is built on its own, and its range is set through the from and to date listeners. The
 * alert case also checks that a refresh empties the search box, so all four rows come back after a
 * narrowing search.
 */
package com.taltator.flitrack.vts.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.radar.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** Pulling a report down asks the server again for the chosen dates. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    @Test
    public void stoppageSummaryReloadsTheChosenDays() {
        StoppageSummaryReport report = MainScreen.open(MainScreen.start("1217", "1258"), AppConstants.STOPPAGE_SUMMARY, null);
        assertTrue(TestBackend.await(() -> !report.loadingDialog3.isShowing()));
        // The calendars are changed without pressing apply, so onRefresh alone must pick them up
        // to load the six rows.
        report.fromCalendar.set(2026, Calendar.DECEMBER, 15, 0, 0, 0);
        report.toCalendar.set(2026, Calendar.DECEMBER, 15, 23, 0, 0);
        report.onRefresh();
        assertTrue(TestBackend.await(() -> !report.loadingDialog3.isShowing() && report.stopReportAdapter.getCount() == 6));
    }

    @Test
    public void alertReportReloadsTheRangeAndClearsTheSearch() {
        TestBackend.start();
        TestBackend.signIn("101", "admin", "admin@123").setUserRights(Arrays.asList("1212", "1258"));
        AlertReport report = Robolectric.buildActivity(AlertReport.class).setup().get();
        ListView list = report.findViewById(R.id.alertListview);
        // The listeners get the same callback a picker would make, so the range reaches the report
        // just as a real pick would.
        new FromDateSelectListener(report).onDateTimeSet(new GregorianCalendar(2026, Calendar.DECEMBER, 15, 0, 0).getTime());
        new ToDateSelectListener(report).onDateTimeSet(new GregorianCalendar(2026, Calendar.DECEMBER, 15, 23, 59).getTime());
        report.onRefresh();
        assertTrue(TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        report.edSearch.setText("overspeed");
        assertTrue(TestBackend.await(() -> list.getAdapter().getCount() == 2));
        // The refresh must clear the search text; the reload then shows four rows again instead of
        // the two filtered ones.
        report.onRefresh();
        assertEquals("", report.edSearch.getText().toString());
        assertTrue(TestBackend.await(() -> list.getAdapter().getCount() == 4));
    }
}
