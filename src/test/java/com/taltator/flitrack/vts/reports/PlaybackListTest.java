package com.taltator.flitrack.vts.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.main.AdvancePlayBack;
import com.taltator.flitrack.vts.main.RoutInfoReportsActivity;
import com.taltator.flitrack.vts.models.DashboardDetailItem;
import com.taltator.radar.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The playback list (reports.DashboardDetailFragment) as the reports home opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackListTest {

    private RoutInfoReportsActivity host;
    private DashboardDetailFragment list;

    @Before
    public void setUp() {
        TestBackend.start();
        new AppPreferences(RuntimeEnvironment.getApplication()).setUserId("101");
        AppConstants.userRights = new ArrayList<>(Arrays.asList("1475"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutInfoReportsActivity.class)
                .putExtra("ScreenName", "playback");
        host = Robolectric.buildActivity(RoutInfoReportsActivity.class, intent).setup().get();
        list = (DashboardDetailFragment) host.getSupportFragmentManager().findFragmentById(R.id.report_container);
        assertTrue(TestBackend.await(() -> list.adapter.getCount() == 6));
    }

    private void tap(String vehicleNumber) {
        ListView rows = list.getView().findViewById(R.id.lvDashboardDetail);
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (((DashboardDetailItem) list.adapter.getItem(i)).getVehicleNumber().equals(vehicleNumber)) {
                rows.performItemClick(rows, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + vehicleNumber);
    }

    /** All the user's vehicles; a row opens its playback, one without data says so instead. */
    @Test
    public void rowOpensPlaybackOfThatVehicle() {
        tap("DL01LM2345");
        assertEquals(host.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        tap("MH12AB1234");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AdvancePlayBack.class.getName(), intent.getComponent().getClassName());
        assertEquals(1001, intent.getIntExtra("vehicleId", 0));
        assertEquals("TRUCK", intent.getStringExtra("vehicletype"));
        AdvancePlayBack playback = Robolectric.buildActivity(AdvancePlayBack.class, intent).setup().get();
        assertEquals("Vehicle 1001 (TRUCK)", ((TextView) playback.findViewById(R.id.tvPlaybackVehicle)).getText().toString());
    }

    /** Typing narrows the list; a query matching nothing shows the no-match message. */
    @Test
    public void searchNarrowsTheListOrSaysNothingMatches() {
        EditText search = list.getView().findViewById(R.id.edSearch);
        search.setText("mh04");
        assertTrue(TestBackend.await(() -> list.adapter.getCount() == 2));
        search.setText("zz");
        assertTrue(TestBackend.await(() -> list.noDataView.getVisibility() == View.VISIBLE));
        assertEquals(host.getString(R.string.no_match_found_for) + " zz", list.noDataView.getText().toString());
    }
}
