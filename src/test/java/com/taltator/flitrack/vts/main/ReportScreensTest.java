package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.radar.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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
        for (String label : Arrays.asList("RFID Report", "Digital Port Summary", "Petrol Man Report", "Railway Employee Report")) {
            MainActivityTest.clickDrawerItem(main, label);
            TextView title = MainActivityTest.shownFragment(main).getView().findViewById(R.id.txtReportTitle);
            assertEquals(label, title.getText().toString());
        }
        assertTrue(MainActivityTest.drawerLabels(main).contains("Temperature Report"));
    }
}
