/*
 * One Robolectric test swaps ten dashboard fragments in turn into MainActivity's frame_container
 * and checks that pull-to-refresh redraws a chosen count view of each. refresh takes the fragment
 * and a function that picks its TextView. The bound Fragment &
 * SwipeRefreshLayout.OnRefreshListener lets one helper both commit the fragment and call
 * onRefresh. Each replace drops the previous dashboard, so the calls run one after another on a
 * single activity.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.main.MainActivityTest;
import com.taltator.radar.vts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Function;

/** Pulling each dashboard of the other builds down draws the server's counts again. */
@RunWith(RobolectricTestRunner.class)
public class DashboardRefreshTest {
    private MainActivity main;

    /** Shows the dashboard, waits for its first counts, blanks one, pulls down and waits for it again. */
    private <T extends Fragment & SwipeRefreshLayout.OnRefreshListener> void refresh(T dashboard, Function<T, TextView> count) {
        // commitNow runs the transaction synchronously, so the fragment's views exist before
        // count.apply reads them.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, dashboard, AppConstants.DASHBOARD).commitNow();
        // The class's simple name is the failure message, so a timeout names the dashboard that
        // failed to draw.
        assertTrue(dashboard.getClass().getSimpleName(), TestBackend.await(() -> count.apply(dashboard).length() > 0));
        long settled = System.currentTimeMillis() + 500; // no first-load answer left to redraw it
        // The wait's result is ignored; it only lets the looper run until the deadline has passed.
        TestBackend.await(() -> System.currentTimeMillis() > settled);
        String shown = count.apply(dashboard).getText().toString();
        // Blanking the view lets the next wait tell a fresh redraw from the text already on
        // screen.
        count.apply(dashboard).setText("");
        dashboard.onRefresh();
        assertTrue(dashboard.getClass().getSimpleName(), TestBackend.await(() -> count.apply(dashboard).length() > 0));
        // The redrawn text must equal the first-load text, so a refresh draws the same server
        // counts as the first load.
        assertEquals(shown, count.apply(dashboard).getText().toString());
    }

    @Test
    public void eachDashboardDrawsItsCountsAgain() {
        TestBackend.start();
        main = MainActivityTest.launchAs("sharma", "sharma@123", null);
        refresh(new AnsDashboard(), d -> d.tvRunning);
        refresh(new AmbicaDashboard(), d -> d.tvRunning);
        refresh(new MarutiDashboard(), d -> d.tvIdleVehicleCount);
        refresh(new EyeslineDashboard(), d -> d.tvStop);
        refresh(new IndianDashboard(), d -> d.tvMoving);
        refresh(new RoutInfoDashboard(), d -> d.tvTotal);
        refresh(new OverviewDashboard(), d -> d.inactiveText);
        refresh(new DashboardFragment3(), d -> d.totalText);
        refresh(new DashboardFragment4(), d -> d.idleText);
        refresh(new VehicleDashboard(), d -> d.runningView);
    }
}
