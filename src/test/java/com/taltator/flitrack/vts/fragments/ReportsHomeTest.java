/*
 * Drives the reports menu fragment inside a real MainActivity under Robolectric, checking which
 * report cards show for a rights list and what each card starts. The test signs in through
 * TestBackend and waits until the rights reach the static AppConstants.userRights. It then
 * replaces that list by hand and shows the fragment again to see the cards change. Because
 * userRights is static and shared by every test in the process, tearDown resets it to an empty
 * list, so later tests do not inherit the narrowed rights.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.main.RoutInfoReportsActivity;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.radar.vts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReportsHomeTest {

    @After
    public void tearDown() {
        AppConstants.userRights = new ArrayList<>();
    }

    /**
     * Replaces whatever frame_container holds with a new ReportsHome. commitNow runs the
     * transaction synchronously, so the returned fragment's cards exist and have their visibility
     * set when the caller reads them. Each call builds a new fragment, which is how the test makes
     * the cards read AppConstants.userRights again after it changes.
     */
    private ReportsHome show(MainActivity main) {
        ReportsHome home = new ReportsHome();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, home).commitNow();
        return home;
    }

    /** The reports menu as the drawer shows it: cards by right; vehicle info lists the services. */
    @Test
    public void cardsFollowTheRightsAndOpenTheirReports() {
        TestBackend.start();
        TestBackend.signIn("101", "admin", "admin@123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Activity setup alone does not fill the rights. The poll waits until the signed-in user's
        // list arrives, since a menu shown earlier would read an empty list.
        assertTrue(TestBackend.await(() -> AppConstants.userRights.contains("1243")));
        ReportsHome home = show(main);
        assertEquals(View.VISIBLE, home.cvPlaybackReport.getVisibility()); // right 1475
        assertEquals(View.VISIBLE, home.cvDistanceSummary.getVisibility());

        home.cvAlertReport.performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only what
        // the vehicle-info card starts.
        assertEquals(AlertReport.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestBackend.await(() -> true); // the cards' click listener takes clicks again after the looper runs
        home.cvVehicleInfo.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("vehicleInfo", intent.getStringExtra("ScreenName"));
        // The intent the card started is replayed into a real RoutInfoReportsActivity, so its list
        // is built from the ScreenName extra the card set.
        RoutInfoReportsActivity reports = Robolectric.buildActivity(RoutInfoReportsActivity.class, intent).setup().get();
        RecyclerView services = reports.findViewById(R.id.rv_view);
        // The search filters the three loaded services: "due" leaves one, and "zzz" matches none,
        // which brings up the no-data text naming the query.
        assertTrue(TestBackend.await(() -> services.getAdapter().getItemCount() == 3));
        TextView search = reports.findViewById(R.id.edSearch);
        search.setText("due");
        assertTrue(TestBackend.await(() -> services.getAdapter().getItemCount() == 1));
        search.setText("zzz");
        TextView noData = reports.findViewById(R.id.tv_no_data);
        assertTrue(TestBackend.await(() -> noData.getVisibility() == View.VISIBLE));
        assertEquals("No match found for zzz", noData.getText().toString());

        // The rights are narrowed after sign-in, and a new fragment is shown so the cards are laid
        // out again from this list.
        AppConstants.userRights = Arrays.asList("1243", "2032");
        home = show(main);
        assertEquals(View.VISIBLE, home.cvPlaybackReport.getVisibility());
        assertEquals(View.GONE, home.cvDistanceSummary.getVisibility());
        assertEquals(View.GONE, home.cvStoppageSummary.getVisibility());
        assertEquals(View.GONE, home.cvAlertReport.getVisibility());
        assertEquals(View.VISIBLE, home.cvDriverInfo.getVisibility());
        home.cvDriverInfo.performClick();
        RoutInfoReportsActivity driver = Robolectric.buildActivity(RoutInfoReportsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Driver Info", driver.getSupportActionBar().getTitle().toString());

        AppConstants.userRights = Arrays.asList("1243");
        // Dropping 2032 from the list hides the playback card again.
        assertEquals(View.GONE, show(main).cvPlaybackReport.getVisibility());
    }
}
