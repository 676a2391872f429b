/*
 * A Robolectric test that signs in user 101, builds MachineSummary and takes the MachineReport
 * fragment from its container. It then checks the order of the five runs and where
 * MachineReportSectionCallback puts day headers.
 */
package com.taltator.flitrack.vts.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.main.MachineSummary;
import com.taltator.radar.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MachineReportTest {

    /** MainActivity opens MachineSummary: the runs of the admin's vehicles in start order, by day. */
    @Test
    public void runsInStartOrderUnderADayHeader() {
        TestBackend.start();
        TestBackend.signIn("101", "admin", "admin@123");
        MachineSummary summary = Robolectric.buildActivity(MachineSummary.class).setup().get();
        // MachineSummary hosts the report fragment in report_container.
        MachineReport report = (MachineReport) summary.getSupportFragmentManager().findFragmentById(R.id.report_container);
        assertTrue(TestBackend.await(() -> report.reportAdapter.getItemCount() == 5));
        // Run 0, the earliest start, belongs to DL01JK7890, a vehicle the admin sees although user
        // 102 does not.
        assertEquals("DL01JK7890", report.reportAdapter.getItemAt(0).getVehicleNumber());
        assertEquals("01:05", report.reportAdapter.getItemAt(0).getDuration());
        assertEquals("15-12-2026 10:15:00", report.reportAdapter.getItemAt(4).getStartTime());

        MachineReportSectionCallback sections = new MachineReportSectionCallback(report);
        // Position 0 opens the first day and so gets a header; position 4 falls on a day already
        // begun above, so it gets none.
        assertTrue(sections.isHeader(0));
        assertFalse(sections.isHeader(4));
        // The header title keeps a leading space before the day, the short month name and the
        // year.
        assertEquals(" 15 Dec 2026", sections.getHeaderTitle(4).toString());
    }
}
