/*
 * Robolectric tests of the vehicle list that a dashboard status tile opens. setUp signs in through
 * MainScreen, opens the list with a status argument and waits until the adapter holds the server's
 * rows. Each test then reads rows through item(), types into the search box or taps a row.
 * openTracking is shared by the two tracking tests: it taps a row and hands back the LiveTracking
 * fragment, whose arguments and company, branch and group filter lists are then checked in that
 * order.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.models.DashboardDetailItem;
import com.taltator.flitrack.vts.reports.MainScreen;
import com.taltator.radar.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DashboardDetailFragmentTest {

    /**
     * Activity from MainScreen.start; every open in this class reuses it as host.
     */
    private MainActivity main;
    /**
     * The list under test; aRowKeepsNoReadingOfTheRowBefore reassigns it, so item() and
     * openTracking always read whichever list was opened last.
     */
    private DashboardDetailFragment list;

    /**
     * Opens the running vehicles as a dashboard tile does, for the admin once the main screen has
     * renewed the login, with the live-tracking right that makes rows open tracking.
     */
    @Before
    public void setUp() {
        main = MainScreen.start("1243", "1258");
        // Added before the list is opened, so the list is built with the right already present.
        AppConstants.userRights.add("1475");
        Bundle args = new Bundle();
        // The status decides which vehicles are listed: RUNNING gives the two rows awaited below,
        // and TOTAL gives six in a later test.
        args.putString("status", "RUNNING");
        args.putBoolean(AppConstants.KEY_FROM_DASHBOARD, true);
        // The list is opened under the VEHICLE_STATUS tag, the same tag the dashboard tile uses in
        // DashboardFragment2Test.
        list = MainScreen.open(main, AppConstants.VEHICLE_STATUS, args);
        // The adapter is created only after the server answers, so both a null adapter and a
        // partial count are waited out; asserting await's result makes a timeout fail setUp rather
        // than let tests read an empty list.
        assertTrue(TestBackend.await(() -> list.adapter != null && list.adapter.getCount() == 2));
    }

    /**
     * Positions are adapter positions, so after a search they index the narrowed rows, not the
     * server's order.
     */
    private DashboardDetailItem item(int position) {
        return (DashboardDetailItem) list.adapter.getItem(position);
    }

    /** The server's running vehicles, as the status list shows them. */
    @Test
    public void listsTheVehiclesOfTheStatus() {
        assertEquals("MH12AB1234", item(0).getVehicleNumber());
        assertEquals("Nagar Road, Pune", item(0).getLocation());
        // Speed arrives already formatted with its unit, so the string is compared whole.
        assertEquals("46 km/h", item(0).getSpeed());
        assertEquals("DL01JK7890", item(1).getVehicleNumber());
        assertEquals("RUNNING", item(1).getVehicleStatus());
    }

    /** A vehicle without a temperature shows none, not that of the vehicle listed before it. */
    @Test
    public void aRowKeepsNoReadingOfTheRowBefore() {
        Bundle args = new Bundle();
        args.putString("status", "TOTAL");
        args.putBoolean(AppConstants.KEY_FROM_DASHBOARD, true);
        // Reassigning list makes item() below read the six-row TOTAL list, not the RUNNING list
        // from setUp.
        list = MainScreen.open(main, AppConstants.VEHICLE_STATUS, args);
        assertTrue(TestBackend.await(() -> list.adapter != null && list.adapter.getCount() == 6));
        assertEquals("DL01JK7890", item(4).getVehicleNumber());
        assertEquals("24", item(4).getTemperature());
        assertEquals("DL01LM2345", item(5).getVehicleNumber());
        // An empty string, neither null nor the 24 of row 4, shows that the reading was cleared
        // for this row.
        assertEquals("", item(5).getTemperature());
    }

    /** Typing narrows the list; symbols are not typed; a query matching nothing says so. */
    @Test
    public void searchNarrowsTheListOrSaysNothingMatches() {
        EditText search = list.getView().findViewById(R.id.edSearch);
        search.setText("dl#01");
        // The # is dropped as it is typed, so the box reads dl01; the lowercase query still
        // matches the uppercase DL01JK7890.
        assertEquals("dl01", search.getText().toString());
        // Filtering is asynchronous, so the one-row count is awaited rather than read at once.
        assertTrue(TestBackend.await(() -> list.adapter.getCount() == 1));
        assertEquals("DL01JK7890", item(0).getVehicleNumber());
        assertEquals(View.GONE, list.tvNoData.getVisibility());

        search.setText("KA99");
        assertTrue(TestBackend.await(() -> list.tvNoData.getVisibility() == View.VISIBLE));
        assertEquals(0, list.adapter.getCount());
        // The message is the resource string, a space, then the query exactly as typed.
        assertEquals(main.getString(R.string.no_match_found_for) + " KA99", list.tvNoData.getText().toString());
    }

    /**
     * Taps position 1 of the RUNNING list, DL01JK7890, then waits until the tracking fragment is
     * added under its tag, since the switch to tracking is not immediate.
     */
    private LiveTracking openTracking() {
        ListView rows = list.getView().findViewById(R.id.lvDashboardDetail);
        rows.performItemClick(rows, 1, 1);
        assertTrue(TestBackend.await(() -> main.getSupportFragmentManager().findFragmentByTag(AppConstants.LIVE_TRACKING) != null));
        return (LiveTracking) main.getSupportFragmentManager().findFragmentByTag(AppConstants.LIVE_TRACKING);
    }

    /** A row opens live tracking of that vehicle. */
    @Test
    public void rowOpensLiveTrackingOfThatVehicle() {
        LiveTracking tracking = openTracking();
        // The tapped row's vehicle id and a flag naming the vehicle list as the opener reach
        // LiveTracking as fragment arguments.
        assertEquals(2001, tracking.getArguments().getInt("vehicleId"));
        assertTrue(tracking.getArguments().getBoolean("openFromVehicleStatus"));
        assertEquals(main.getString(R.string.tracking), main.getSupportActionBar().getTitle());
    }

    /** Tracking's filter lists come from the server: the reseller's companies, their branches, then groups. */
    @Test
    public void trackingFilterListsCompaniesBranchesAndGroups() {
        LiveTracking tracking = openTracking();
        assertTrue(TestBackend.await(() -> tracking.getView() != null));
        tracking.getView().findViewById(R.id.img_filter).performClick();
        // Company names are fetched only after the filter icon is tapped; index 0 is always the
        // All entry.
        assertTrue(TestBackend.await(() -> tracking.companyNames.size() == 2));
        assertEquals(Arrays.asList("All", "Sharma Logistics"), tracking.companyNames);
        tracking.btnCompany.performClick();
        // Picking Sharma Logistics at position 1 scopes the branch list that the next tap fetches.
        tracking.lvCompany.performItemClick(tracking.lvCompany, 1, 1);
        tracking.btnBranch.performClick();
        assertTrue(TestBackend.await(() -> tracking.lvBranch.getVisibility() == View.VISIBLE));
        assertEquals(Arrays.asList("All", "Pune", "Mumbai"), tracking.branchNames);
        // Position 2 is Mumbai, so the group list fetched next holds only that branch's group
        // after All.
        tracking.lvBranch.performItemClick(tracking.lvBranch, 2, 2);
        tracking.btnGroup.performClick();
        assertTrue(TestBackend.await(() -> tracking.lvGroup.getVisibility() == View.VISIBLE));
        assertEquals(Arrays.asList("All", "City delivery"), tracking.groupNames);
    }
}
