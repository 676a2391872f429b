/*
 * Signs in to TestBackend, shows the fuel screen in MainActivity by its tag, and waits for the
 * fragment and its two rows. It then searches, taps the remaining row, replays the started intent
 * into FuelGraphActivity and reads its list of readings. Finally it refreshes the fragment. The
 * whole flow is one test method, so each step depends on the state the step before it left.
 */
package com.taltator.flitrack.vts.reports.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.radar.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuelOverviewFragmentTest {

    /** The vehicles with a fuel sensor; a tap shows that vehicle's fuel readings with its speed. */
    @Test
    public void fuelVehiclesSearchAndTheReadingsOfOne() {
        TestBackend.start();
        TestBackend.signIn("101", "admin", "admin@123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment may not be attached when showFragment returns, hence the wait before the
        // tag lookup.
        main.showFragment(AppConstants.FUEL_GRAPH, null, false);
        assertTrue(TestBackend.await(() -> main.getSupportFragmentManager().findFragmentByTag(AppConstants.FUEL_GRAPH) != null));
        FuelOverviewFragment fragment = (FuelOverviewFragment) main.getSupportFragmentManager().findFragmentByTag(AppConstants.FUEL_GRAPH);
        assertTrue(TestBackend.await(() -> fragment.adapter.getCount() == 2));

        fragment.searchBox.setText("zzz");
        assertTrue(TestBackend.await(() -> fragment.noDataText.getVisibility() == View.VISIBLE));
        assertEquals("No match found for zzz", fragment.noDataText.getText().toString());
        fragment.searchBox.setText("MH12");
        assertTrue(TestBackend.await(() -> fragment.adapter.getCount() == 1));

        ((ListView) fragment.getView().findViewById(R.id.lvDashboardDetail)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1001, intent.getIntExtra("vehicleId", 0));
        // The speed unit travels under a key that is a single space, and the test reads it with
        // that same key.
        assertEquals("km/h", intent.getStringExtra(" "));
        FuelGraphActivity graph = Robolectric.buildActivity(FuelGraphActivity.class, intent).setup().get();
        ListView readings = graph.findViewById(R.id.lv_TravelDetailList);
        assertTrue(TestBackend.await(() -> readings.getAdapter().getCount() == 3));
        // Each reading row is one preformatted string: the time, litres and speed separated by
        // three spaces.
        assertEquals("15-12-2026 08:45:00   74.5 L   55 km/h", readings.getAdapter().getItem(1));

        // A reload lists every vehicle again: the box is cleared while no rows are there to search.
        fragment.onRefresh();
        assertTrue(TestBackend.await(() -> fragment.adapter.getCount() == 2));
    }
}
