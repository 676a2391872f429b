/*
 * Robolectric tests of the daily travel report: the vehicle list fragment shown inside
 * MainActivity, its search, and the per-vehicle day list in DailyTravelDetail. setUp signs in user
 * 102 with rights 1279 and 1258. The second test builds DailyTravelDetail straight from an intent
 * for a vehicle of another company and expects the server error path.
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
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.models.DailyTravelItem;
import com.taltator.radar.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DailyTravelFragmentTest {
    private AppPreferences prefs;

    @Before
    public void setUp() {
        TestBackend.start();
        // User 102 sees company 1 only.
        prefs = TestBackend.signIn("102", "sharma", "sharma@123");
        prefs.setUserRights(Arrays.asList("1279", "1258"));
    }

    /** The user's four vehicles; a tap opens that vehicle's days. */
    @Test
    public void vehiclesOfTheUserSearchAndTheDaysOfOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the fragment through showFragment with null arguments and false as the last
        // argument.
        main.showFragment(AppConstants.DAILY_TRAVEL_DETAIL, null, false);
        // The fragment can be added after showFragment returns, so the lookup by tag is awaited.
        assertTrue(TestBackend.await(() -> main.getSupportFragmentManager().findFragmentByTag(AppConstants.DAILY_TRAVEL_DETAIL) != null));
        DailyTravelFragment fragment = (DailyTravelFragment) main.getSupportFragmentManager().findFragmentByTag(AppConstants.DAILY_TRAVEL_DETAIL);
        // The four vehicles of company 1 are listed.
        assertTrue(TestBackend.await(() -> fragment.travelAdapter.getCount() == 4));

        fragment.searchEdit.setText("truck");
        // Two of them match truck.
        assertTrue(TestBackend.await(() -> fragment.travelAdapter.getCount() == 2));
        fragment.searchEdit.setText("DL01");
        // DL01 matches none of this user's vehicles; the DL01 vehicle used in the second test
        // belongs to company 2.
        assertTrue(TestBackend.await(() -> fragment.noDataView.getVisibility() == View.VISIBLE));
        assertEquals("No match found for DL01", fragment.noDataView.getText().toString());
        // Narrows the list to one vehicle, 1001, which the tap below opens.
        fragment.searchEdit.setText("MH12AB");
        assertTrue(TestBackend.await(() -> fragment.travelAdapter.getCount() == 1));

        ListView list = fragment.getView().findViewById(R.id.lvDashboardDetail);
        // Null view, position 0 and id 0; the item listener starts DailyTravelDetail.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1001, intent.getIntExtra("vehicleId", 0));
        // Built from the started intent, so it loads the days of vehicle 1001.
        DailyTravelDetail detail = Robolectric.buildActivity(DailyTravelDetail.class, intent).setup().get();
        assertTrue(TestBackend.await(() -> detail.travelAdapter.getCount() == 1));
        DailyTravelItem day = (DailyTravelItem) detail.travelAdapter.getItem(0);
        assertEquals("15-12-2026", day.getDateTime());
        assertEquals("OFF", day.getIgnition());
        assertEquals("Nagar Road, Pune", day.getLocation());
        // A distance with a non-zero leading digit, exactly two decimals and a km suffix, such as
        // 12.34 km; the value itself is the failure message.
        assertTrue(day.getDistance(), day.getDistance().matches("[1-9]\\d*\\.\\d\\d km"));
    }

    /** Vehicle 2001 belongs to company 2, which user 102 does not see: the server refuses it. */
    @Test
    public void detailOfAVehicleOutsideTheUsersCompaniesFails() {
        // Started directly with the id and number extras, since the list of user 102 never shows
        // this vehicle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyTravelDetail.class)
                .putExtra("vehicleId", 2001).putExtra("vehicleNo", "DL01JK7890");
        DailyTravelDetail detail = Robolectric.buildActivity(DailyTravelDetail.class, intent).setup().get();
        assertTrue(TestBackend.await(() -> "Oops! Something went wrong on the server".equals(ShadowToast.getTextOfLatestToast())));
        // The progress view is hidden again after the failure, as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, detail.progressView.getVisibility());
    }
}
