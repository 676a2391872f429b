/*
 * Robolectric tests of the alert report screen: date range checks, the server-backed alert list
 * and its search box, the hand-off to AlertMap, and how the screen starts when the user lacks a
 * right or the device is offline. setUp signs in user 101 with rights 1212 and 1258; the redirect
 * test drops 1212, which is what sends the screen opened from a notification to MainActivity. A
 * range is set by calling both date listeners directly, then Apply is clicked, and each server
 * reply is awaited before asserting.
 */
package com.taltator.flitrack.vts.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.main.AlertMap;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.models.AlertDetailItem;
import com.taltator.radar.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class AlertReportTest {
    private AppPreferences prefs;

    @Before
    public void setUp() {
        TestBackend.start();
        prefs = TestBackend.signIn("101", "admin", "admin@123");
        // 1212 is the right the redirect test removes; 1258 stays in every test.
        prefs.setUserRights(Arrays.asList("1212", "1258"));
    }

    /** Opens the report as MainActivity does and waits for the first reply. */
    private AlertReport open() {
        AlertReport report = Robolectric.buildActivity(AlertReport.class).setup().get();
        // Either reply ends the wait, text in the no-data view or any toast, so it also returns
        // when the first load fails.
        assertTrue(TestBackend.await(() -> report.noDataText.getText().length() > 0 || ShadowToast.getLatestToast() != null));
        return report;
    }

    /** Picks the range as the date pickers do: 00:00 of fromDay to 23:59 of toDay, December 2026. */
    private void pick(AlertReport report, int fromDay, int toDay) {
        // The listeners are called directly with Date values, as the pickers would call them,
        // instead of going through the picker dialogs.
        new FromDateSelectListener(report).onDateTimeSet(new GregorianCalendar(2026, Calendar.DECEMBER, fromDay, 0, 0).getTime());
        new ToDateSelectListener(report).onDateTimeSet(new GregorianCalendar(2026, Calendar.DECEMBER, toDay, 23, 59).getTime());
    }

    private ListView list(AlertReport report) {
        return report.findViewById(R.id.alertListview);
    }

    @Test
    public void alertsOfTheRangeSearchAndOpenOnTheMap() {
        AlertReport report = open();
        pick(report, 15, 15);
        // The from button shows day-month-year, a line break, then the time with seconds.
        assertEquals("15-12-2026\n00:00:00", report.fromDateButton.getText().toString());
        report.findViewById(R.id.btnApply).performClick();
        // Four alerts come back for 15 December.
        assertTrue(TestBackend.await(() -> list(report).getAdapter().getCount() == 4));
        AlertDetailItem newest = (AlertDetailItem) list(report).getAdapter().getItem(0);
        // Item 0 is the alert opened on the map below, where the marker snippet shows the same
        // type.
        assertEquals("Ignition Off", newest.getIgnition_type());

        // Setting the text runs the filter, which keeps the two alerts matching overspeed.
        report.edSearch.setText("overspeed");
        assertTrue(TestBackend.await(() -> list(report).getAdapter().getCount() == 2));
        report.edSearch.setText("zzz");
        // With no match, the no-data view is shown and its text repeats the search term.
        assertTrue(TestBackend.await(() -> report.noDataText.getVisibility() == View.VISIBLE));
        assertEquals("No match found for zzz", report.noDataText.getText().toString());
        // Clearing the search brings all four alerts back.
        report.edSearch.setText("");
        assertTrue(TestBackend.await(() -> list(report).getAdapter().getCount() == 4));

        // Position 0 is tapped with a null view and id 0; the item listener opens AlertMap for
        // that alert.
        list(report).performItemClick(null, 0, 0);
        Intent intent = shadowOf(report).getNextStartedActivity();
        assertEquals(AlertMap.class.getName(), intent.getComponent().getClassName());
        assertEquals("MH12AB1234", intent.getStringExtra("VehicleNo"));
        // AlertMap is built from the exact intent the report started, so it gets the same extras.
        AlertMap map = Robolectric.buildActivity(AlertMap.class, intent).setup().get();
        // A one-element array, because the lambda below can only write through an effectively
        // final local.
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map_container)).getMapAsync(m -> shown[0] = m);
        // Waits until the map is ready and the alert's marker has been added.
        assertTrue(TestBackend.await(() -> shown[0] != null && !shown[0].getMarkers().isEmpty()));
        Marker marker = shown[0].getMarkers().get(0);
        // The marker sits at the alert's position; the 1e-9 delta allows only rounding in the
        // doubles.
        assertEquals(18.6, marker.getPosition().latitude, 1e-9);
        assertEquals(73.95, marker.getPosition().longitude, 1e-9);
        assertEquals("Ignition Off", marker.getSnippet());
    }

    @Test
    public void wrongRangesAndServerErrorsAreReported() {
        AlertReport report = open();
        // 16 to 15 December puts the to-date before the from-date, which is refused with a toast.
        pick(report, 16, 15);
        report.findViewById(R.id.btnApply).performClick();
        assertEquals("To date must be greater than from date", ShadowToast.getTextOfLatestToast());
        // 1 to 15 December spans 14 days and 23:59, over the 7-day limit, so it is refused as
        // well.
        pick(report, 1, 15);
        report.findViewById(R.id.btnApply).performClick();
        assertEquals("Date difference more than 7 days is not allowed", ShadowToast.getTextOfLatestToast());

        // An unknown user id makes the server answer with an error, shown as the generic server
        // toast.
        prefs.setUserId("999");
        pick(report, 15, 15);
        report.findViewById(R.id.btnApply).performClick();
        // Awaited, unlike the two toasts above, because this one only comes after a request.
        assertTrue(TestBackend.await(() -> "Oops! Something went wrong on the server".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Opened from a notification by a user without the alert right: the main screen opens instead. */
    @Test
    public void userWithoutTheAlertRightIsSentToTheMainScreen() {
        prefs.setUserRights(Arrays.asList("1258"));
        // The extra marks the screen as opened from the notification bar, the case this test
        // covers.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), AlertReport.class).putExtra("openFromNotificationBar", true);
        AlertReport report = Robolectric.buildActivity(AlertReport.class, notification).setup().get();
        // The screen is already finishing once setup returns.
        assertTrue(report.isFinishing());
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra is passed on, so MainActivity also knows it came from a notification.
        assertTrue(next.getBooleanExtra("openFromNotificationBar", false));
    }

    /** Opened offline: the screen says so, and no loading dialog stays over it. */
    @Test
    public void openedOfflineSaysSoAndLeavesNoLoadingDialog() {
        // A null active network makes the device look offline to ConnectivityManager.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        AlertReport report = Robolectric.buildActivity(AlertReport.class).setup().get();
        // The toast is there as soon as setup returns, with no wait.
        assertEquals(report.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // A loading dialog was created and then closed; if none had been created, getLatestDialog
        // would return null and this line would throw.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
