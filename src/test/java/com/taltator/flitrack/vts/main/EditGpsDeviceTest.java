/*
 * Opens a device from the GPS device overview and edits its ports, checking which ports are shown
 * and what the save sends. The overview fragment is hosted in a bare AppCompatActivity and served
 * by TestBackend as user 102. The edit button's intent is then replayed into EditGpsDevice. The
 * test's own StubServer starts after the overview has loaded and before the edit screen is built,
 * so the save lands there. tearDown stops it only if it was started.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.fragments.GpsDeviceOverview;
import com.taltator.radar.vts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EditGpsDeviceTest {
    /** A server of this test's own, since saving changes a device's ports. */
    private StubServer server;

    @Before
    public void setUp() {
        TestBackend.start();
        new AppPreferences(RuntimeEnvironment.getApplication()).setUserId("102");
    }

    @After
    public void tearDown() {
        if (server != null) OwnBackend.stop(server);
    }

    private ExpandableListView overview() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // android.R.id.content is the host's content frame, so the fragment needs no host layout.
        // commitNow makes its views available at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GpsDeviceOverview()).commitNow();
        ExpandableListView list = host.findViewById(R.id.expandable_list_view);
        // The list fills asynchronously, so the poll waits for all four groups.
        assertTrue(TestBackend.await(() -> list.getExpandableListAdapter().getGroupCount() == 4));
        return list;
    }

    /** The device's model ports come with its configured ones selected; a port unticked and saved is gone from the device. */
    @Test
    public void showsTheDevicePortsAndSavesTheChange() throws Exception {
        ExpandableListView list = overview();
        // getChildView builds the row for the first device of the first group outside the list.
        // Its edit button starts EditGpsDevice from the host activity, which is the list's
        // context.
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.btn_edit_device).performClick();
        Intent intent = shadowOf((AppCompatActivity) list.getContext()).getNextStartedActivity();
        server = OwnBackend.start();
        EditGpsDevice edit = Robolectric.buildActivity(EditGpsDevice.class, intent).setup().get();
        RecyclerView ports = edit.findViewById(R.id.rv_ports);
        assertTrue(TestBackend.await(() -> edit.portItems.size() == 3));
        // Idles the looper so the port rows are bound before the selected count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Two of the model's three ports come ticked from the device, and the first is set to id
        // 2.
        assertEquals(2, edit.portAdapter.getSelectedPortCount());
        assertEquals("2", edit.portItems.get(0).getSelectedId());
        // Unticks the second row. After the save, the device keeps AC and no longer has FUEL.
        ports.getChildAt(1).findViewById(R.id.ch_port).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(TestBackend.await(edit::isFinishing));

        String saved = OwnBackend.devices("102").get(0).get("PORTSPECIFICATION").toString();
        assertTrue(saved.contains("\"PROPERTYNAME\":\"AC\""));
        assertFalse(saved.contains("\"PROPERTYNAME\":\"FUEL\""));
    }
}
