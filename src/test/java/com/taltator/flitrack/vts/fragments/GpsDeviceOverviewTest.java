/*
 * Robolectric tests that host GpsDeviceOverview in a plain AppCompatActivity's content view, with
 * user 102 stored in AppPreferences, and read the devices from its expandable list. shown() counts
 * groups, one per device, so both tests wait for the four-device load before acting. One test
 * types queries and then clears the box; the other builds a child row to tap its edit button, taps
 * the add button and reads the started activity intents.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.main.AddDeviceActivity;
import com.taltator.flitrack.vts.main.EditGpsDevice;
import com.taltator.flitrack.vts.models.GpsDeviceItem;
import com.taltator.radar.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GpsDeviceOverviewTest {
    private AppCompatActivity host;
    private GpsDeviceOverview overview;

    @Before
    public void setUp() {
        TestBackend.start();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The user id is stored before the fragment is added, so its first load already has it.
        new AppPreferences(host).setUserId("102");
        overview = new GpsDeviceOverview();
        // commitNow adds the fragment synchronously, so its views exist once setUp returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, overview).commitNow();
    }

    private int shown() {
        // Each group is one device, so the group count is the number of devices listed.
        return overview.exLvGpsDevice.getExpandableListAdapter().getGroupCount();
    }

    /** The user's devices (those of the companies he sees) are listed; search narrows them or says nothing matched. */
    @Test
    public void listsTheUsersDevicesAndSearchesThem() {
        assertTrue(TestBackend.await(() -> shown() == 4));
        // The progress bar is hidden again once the list has loaded.
        assertEquals(View.INVISIBLE, overview.pbReport.getVisibility());
        // A lowercase query still matches the uppercase device numbers, narrowing four to two.
        overview.edSearchVehicle.setText("mh04");
        assertTrue(TestBackend.await(() -> shown() == 2));
        overview.edSearchVehicle.setText("zz9");
        assertTrue(TestBackend.await(() -> shown() == 0));
        TextView noMatch = overview.tvNoDataAvailableDevice;
        assertEquals(View.VISIBLE, noMatch.getVisibility());
        assertEquals(host.getString(R.string.no_match_found_for) + " zz9", noMatch.getText().toString());
        // Clearing the box restores all four devices and hides the no-match message.
        overview.edSearchVehicle.setText("");
        assertTrue(TestBackend.await(() -> shown() == 4));
        assertEquals(View.GONE, noMatch.getVisibility());
    }

    /** A device row's edit opens the edit screen with that device; the add button opens the add form. */
    @Test
    public void editAndAddOpenTheirScreens() {
        assertTrue(TestBackend.await(() -> shown() == 4));
        ExpandableListView list = overview.exLvGpsDevice;
        GpsDeviceItem first = (GpsDeviceItem) list.getExpandableListAdapter().getGroup(0);
        // getChildView builds child 0 of group 0 directly, with no recycled view, so the edit
        // button can be tapped without expanding the group.
        View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        child.findViewById(R.id.btn_edit_device).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(EditGpsDevice.class.getName(), edit.getComponent().getClassName());
        // The device goes to the edit screen as a Serializable extra; comparing IMEI numbers
        // checks that it is the tapped device's data.
        assertEquals(first.getImeiNumber(), ((GpsDeviceItem) edit.getSerializableExtra("GpsDeviceItem")).getImeiNumber());
        host.findViewById(R.id.fab_add_device).performClick();
        // Lets the looper run any work posted by the tap before the started activity is read.
        TestBackend.await(() -> true);
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
