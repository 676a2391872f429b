/*
 * Opens MainActivity as the user cold through MainActivityTest.launchAs and checks the report
 * screens reached from its drawer. Each titled report must show its label both in the fragment's
 * txtReportTitle and in the action bar. The temperature summary, which is this user's first
 * screen, must fill its table from the server and open a row's readings. Readings that arrive
 * after another screen was opened must not replace that screen.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.masterreport.temprature.MasterTemperatureSummary;
import com.taltator.radar.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The report screens issue 13 brings in, opened from the drawer of a user who holds their rights. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void eachTitleScreenOpensFromItsDrawerItem() {
        MainActivity main = MainActivityTest.launchAs("cold", "cold@123", null);
        // Each label is clicked in turn on the same activity, so every screen replaces the
        // previous one in the container.
        for (String label : Arrays.asList("RFID Report", "Digital Port Summary", "Petrol Man Report", "Railway Employee Report")) {
            MainActivityTest.clickDrawerItem(main, label);
            TextView title = MainActivityTest.shownFragment(main).getView().findViewById(R.id.txtReportTitle);
            assertEquals(label, title.getText().toString());
            assertEquals(label, main.getSupportActionBar().getTitle().toString());
        }
        assertTrue(MainActivityTest.drawerLabels(main).contains("Temperature Report"));
    }

    /** A row's readings asked for, then another screen opened from the drawer before they arrive: they are dropped. */
    @Test
    public void readingsArrivingAfterLeavingTheReportAreDropped() {
        MainActivity main = MainActivityTest.launchAs("cold", "cold@123", null);
        LinearLayout table = main.findViewById(R.id.tableTemperature);
        // Two children: the header line and this user's one vehicle row.
        assertTrue(TestBackend.await(() -> table.getChildCount() == 2));
        table.getChildAt(1).performClick();
        // Leaves the report before the readings asked for by the row click have arrived.
        MainActivityTest.clickDrawerItem(main, "RFID Report");
        long end = System.currentTimeMillis() + 1000;
        // A real second passes so the late reply can arrive and be dropped.
        TestBackend.await(() -> System.currentTimeMillis() > end);
        TextView title = MainActivityTest.shownFragment(main).getView().findViewById(R.id.txtReportTitle);
        assertEquals("RFID Report", title.getText().toString());
    }

    /**
     * Texts of the line at the given index; each line must be a LinearLayout of TextViews, or the
     * casts throw.
     */
    private static List<String> tableLine(LinearLayout table, int index) {
        LinearLayout line = (LinearLayout) table.getChildAt(index);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < line.getChildCount(); i++) texts.add(((TextView) line.getChildAt(i)).getText().toString());
        return texts;
    }

    /** The first screen of this user: the server's summary of its one vehicle with a temperature sensor, whose row opens its readings. */
    @Test
    public void temperatureTableShowsTheServersRows() {
        MainActivity main = MainActivityTest.launchAs("cold", "cold@123", null);
        MasterTemperatureSummary report = (MasterTemperatureSummary) MainActivityTest.shownFragment(main);
        assertEquals("Temperature Report", main.getSupportActionBar().getTitle().toString());
        LinearLayout table = report.getView().findViewById(R.id.tableTemperature);
        assertTrue(TestBackend.await(() -> table.getChildCount() == 2));
        assertEquals(Arrays.asList("Object", "Avg. Temperature", "Min. Temperature", "Max. Temperature", "Distance",
                "Start Location", "End Location", "Port"), tableLine(table, 0));
        List<String> row = tableLine(table, 1);
        assertEquals(Arrays.asList("DL01JK7890", "5.8C", "4.5C", "7.0C"), row.subList(0, 4));
        // The distance value is checked only by its unit.
        assertTrue(row.get(4).endsWith(" km"));
        assertEquals(Arrays.asList("Rohini, Delhi", "Connaught Place, Delhi", "AIN1"), row.subList(5, 8));

        table.getChildAt(1).performClick();
        // After the click the table has five children, with the first and last readings at
        // positions 1 and 4.
        assertTrue(TestBackend.await(() -> table.getChildCount() == 5));
        assertEquals(Arrays.asList("06:00:00", "4.5C", "ON", "ON", "0.0", "Rohini, Delhi"), tableLine(table, 1));
        assertEquals(Arrays.asList("07:05:00", "7.0C", "ON", "OFF", "0.0", "Connaught Place, Delhi"), tableLine(table, 4));

        Bundle stopped = new Bundle();
        stopped.putString("status", "STOP");
        MasterTemperatureSummary none = new MasterTemperatureSummary();
        none.setArguments(stopped);
        // commitNow attaches the fragment at once, so its view can be read on the next line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, none).commitNow();
        LinearLayout noRows = none.getView().findViewById(R.id.tableTemperature);
        // With the STOP status the table ends with a single line and holds no vehicle rows.
        assertTrue(TestBackend.await(() -> noRows.getChildCount() == 1));
    }
}
