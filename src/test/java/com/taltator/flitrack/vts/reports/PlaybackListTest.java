/*
 * Drives the playback vehicle list inside RoutInfoReportsActivity under Robolectric, with
 * TestBackend answering its requests. setUp starts the backend, stores a user id and one
 * userRights entry, opens the activity with the playback screen name, and waits until the
 * fragment's adapter holds six rows. The tests then tap rows by vehicle number through tap and
 * replay the intent each tap starts into AdvancePlayBack. They choose a time range through
 * applyRange and pick, which drive the date-time dialog, and read the map's polylines and markers.
 * All tests share the host and list fields set in setUp, and they use TestBackend.await to wait
 * for asynchronous results.
 */
package com.taltator.flitrack.vts.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The playback list (reports.DashboardDetailFragment) as the reports home opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackListTest {

    /**
     * Built fresh in setUp for each test; its Robolectric shadow records the activities the list
     * starts.
     */
    private RoutInfoReportsActivity host;
    /**
     * Found in the activity's report container; the tests read its adapter, view and noDataView
     * directly, so those members must stay reachable from this package.
     */
    private DashboardDetailFragment list;

    @Before
    public void setUp() {
        // Started before the activity is built, so any request the screen makes on creation
        // already reaches it.
        TestBackend.start();
        // Saved in the app's preferences before the screen exists, so it is there whenever the
        // screen reads it.
        new AppPreferences(RuntimeEnvironment.getApplication()).setUserId("101");
        AppConstants.userRights = new ArrayList<>(Arrays.asList("1475"));
        // The ScreenName extra playback is what this test relies on to make the host show the list
        // that the cast below expects in report_container.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutInfoReportsActivity.class)
                .putExtra("ScreenName", "playback");
        // setup() takes the activity through create, start and resume, so its fragment is attached
        // before the lookup.
        host = Robolectric.buildActivity(RoutInfoReportsActivity.class, intent).setup().get();
        list = (DashboardDetailFragment) host.getSupportFragmentManager().findFragmentById(R.id.report_container);
        // Six rows is the full vehicle list; every test starts from it, and the pull test checks
        // that the count never grows past it.
        assertTrue(TestBackend.await(() -> list.adapter.getCount() == 6));
    }

    /**
     * Clicks the first adapter row whose vehicle number equals the text exactly, passing its
     * position as both position and id; a number not in the adapter fails the test instead of
     * silently clicking nothing.
     */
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

    /** All the user's vehicles; a row opens its playback, one without data says so instead. The playback
     * draws the vehicle's points of 15 December and play moves its marker to the last. */
    @Test
    public void rowOpensPlaybackOfThatVehicle() {
        // This vehicle has no playback data, so the list shows the no-data toast and starts
        // nothing, which the null next-started intent proves.
        tap("DL01LM2345");
        assertEquals(host.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        tap("MH12AB1234");
        // getNextStartedActivity takes the intent off Robolectric's queue, so each tap's intent
        // can be read only once.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AdvancePlayBack.class.getName(), intent.getComponent().getClassName());
        assertEquals(1001, intent.getIntExtra("vehicleId", 0));
        assertEquals("TRUCK", intent.getStringExtra("vehicletype"));
        // The captured intent is replayed into a real AdvancePlayBack, so the extras are checked
        // again by what the screen shows: id 1001 and type TRUCK joined into the header text.
        AdvancePlayBack playback = Robolectric.buildActivity(AdvancePlayBack.class, intent).setup().get();
        assertEquals("Vehicle 1001 (TRUCK)", ((TextView) playback.findViewById(R.id.tvPlaybackVehicle)).getText().toString());

        // Day 15 from 00:00 to 23:00; the route arrives asynchronously, hence the wait for a
        // polyline.
        GoogleMap map = applyRange(playback, 15, 0, 23);
        assertTrue(TestBackend.await(() -> !map.getPolylines().isEmpty()));
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // Seven route points, and the single marker sits on the first one before play starts.
        assertEquals(7, route.size());
        assertEquals(1, map.getMarkers().size());
        assertEquals(route.get(0), map.getMarkers().get(0).getPosition());
        // Play moves the marker over time, so the main looper is advanced by ten seconds of fake
        // time; after that the marker must be on index 6, the last of the seven points, and the
        // label shows that point's time and speed.
        playback.findViewById(R.id.btnPlay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(new LatLng(18.552, 73.89), route.get(6));
        assertEquals(route.get(6), map.getMarkers().get(0).getPosition());
        assertEquals("15-12-2026 10:45:00 · Speed 0 km/h",
                ((TextView) playback.findViewById(R.id.tvPlaybackPoint)).getText().toString());
        // With a route drawn, the no-data text stays GONE.
        assertEquals(View.GONE, playback.findViewById(R.id.txtNodata).getVisibility());
    }

    /** "To" before "from" is refused; a range without points says so and draws nothing. */
    @Test
    public void wrongOrEmptyRangeShowsNoRoute() {
        tap("MH12AB1234");
        AdvancePlayBack playback = Robolectric.buildActivity(AdvancePlayBack.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // From 23:00 to 00:00 of the same day, so "to" comes before "from" and the toast refuses
        // it; the returned map is not checked here.
        applyRange(playback, 15, 23, 0);
        assertEquals(host.getString(R.string.to_date_must_be_grater_then_from_date), ShadowToast.getTextOfLatestToast());

        // Day 14 has no points, so the screen shows its no-data text and the map holds no
        // polylines or markers.
        GoogleMap map = applyRange(playback, 14, 0, 23);
        TextView noData = playback.findViewById(R.id.txtNodata);
        assertTrue(TestBackend.await(() -> noData.getVisibility() == View.VISIBLE));
        assertEquals(host.getString(R.string.no_data), noData.getText().toString());
        assertTrue(map.getPolylines().isEmpty() && map.getMarkers().isEmpty());
    }

    /** Picks fromHour..toHour of a December day with the date buttons' pickers, taps apply; the screen's map. */
    private GoogleMap applyRange(AdvancePlayBack playback, int day, int fromHour, int toHour) {
        // Order matters: from first, then to, each through its own dialog that must close before
        // the next opens, then apply. The map is fetched only after apply.
        pick(playback, R.id.btnFromDate, day, fromHour);
        pick(playback, R.id.btnToDate, day, toHour);
        playback.findViewById(R.id.btnApply).performClick();
        // A one-element array, because the getMapAsync lambda can write only to an effectively
        // final local; await waits until that callback has run.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) playback.getSupportFragmentManager().findFragmentById(R.id.map_container)).getMapAsync(m -> map[0] = m);
        assertTrue(TestBackend.await(() -> map[0] != null));
        return map[0];
    }

    /**
     * Opens the dialog from the given button and waits for it under the tag SlideDatePickerDialog.
     * It sets the December day (Calendar.DECEMBER is 11, the zero-based month DatePicker takes),
     * the hour and minute zero, then confirms. It waits for the tag to vanish so the next pick
     * finds a new dialog, not this one.
     */
    private void pick(AdvancePlayBack playback, int button, int day, int hour) {
        FragmentManager fm = playback.getSupportFragmentManager();
        playback.findViewById(button).performClick();
        assertTrue(TestBackend.await(() -> fm.findFragmentByTag("SlideDatePickerDialog") != null));
        AlertDialog dialog = (AlertDialog) ((DialogFragment) fm.findFragmentByTag("SlideDatePickerDialog")).getDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(2026, Calendar.DECEMBER, day);
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentHour(hour);
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentMinute(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestBackend.await(() -> fm.findFragmentByTag("SlideDatePickerDialog") == null));
    }

    /** Typing narrows the list; a query matching nothing shows the no-match message. */
    @Test
    public void searchNarrowsTheListOrSaysNothingMatches() {
        EditText search = list.getView().findViewById(R.id.edSearch);
        search.setText("mh04");
        // Filtering may finish after setText returns, so the counts are awaited rather than read
        // at once.
        assertTrue(TestBackend.await(() -> list.adapter.getCount() == 2));
        search.setText("zz");
        assertTrue(TestBackend.await(() -> list.noDataView.getVisibility() == View.VISIBLE));
        // The message is the no-match string, one space, then the query exactly as typed.
        assertEquals(host.getString(R.string.no_match_found_for) + " zz", list.noDataView.getText().toString());
    }

    /** A pull while the list is still loading, so still empty: each vehicle is listed once. */
    @Test
    public void pullDuringALoadListsEachVehicleOnce() {
        // Two pulls back to back, while the first load may still be running; if each one appended
        // its results, the count would pass six.
        list.onRefresh();
        list.onRefresh();
        // await returns false here when the count never went over six while it waited; the next
        // line then pins the count to exactly six.
        assertFalse(TestBackend.await(() -> list.adapter.getCount() > 6));
        assertEquals(6, list.adapter.getCount());
    }
}
