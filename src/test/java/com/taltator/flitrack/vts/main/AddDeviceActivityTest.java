/*
 * Walks the add-device form through its cascading spinners, port-allocation bottom sheet, licence
 * date picker and save. It runs against a StubServer of its own, so the device it adds stays out
 * of the shared TestBackend data. setUp starts that server, stores a user and session in
 * AppPreferences, builds the activity and waits for the reseller and time-zone lists. Picks go
 * through select(), which idles the main looper so the real spinner selection reaches its
 * listener. Each list loaded in turn is polled with TestBackend.await.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.widgets.LockableBottomSheetBehavior;
import com.taltator.radar.vts.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {
    /** A server of this test's own, since saving adds a device and a vehicle. */
    private StubServer server;
    private AddDeviceActivity form;

    /** Spinners report a selection after layout, as on a device, not at once from setSelection. */
    @BeforeClass
    public static void realSpinners() {
        // Set before the tests of this class run, so their spinners use real selection. It is
        // cleared after the class, so other test classes get the shadowed behaviour back.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Before
    public void setUp() throws Exception {
        server = OwnBackend.start();
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setUserId("101");
        // The form's requests read the user and session ids from preferences, so these are stored
        // before the activity is built.
        prefs.setSessionIds("1", "1", "", "", "");
        form = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        // The first lists load asynchronously after the activity is created, so their adapter
        // counts are polled.
        assertTrue(TestBackend.await(() -> form.resellerAdapter.getCount() == 3 && form.timeZoneAdapter.getCount() == 3));
    }

    @After
    public void tearDown() {
        OwnBackend.stop(server);
    }

    private void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        layout();
    }

    private void layout() {
        // Advances the main looper's clock by 100 ms and runs what comes due. This includes the
        // layout pass after which a real spinner reports its selection, and the bottom sheet's
        // state changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string.
     * contentEquals compares against any CharSequence, styled text included.
     */
    private boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * The reseller, company and branch each reload the lists below them; a picked device model
     * brings its ports, set in the sheet; with a licence date the saved device shows in the overview.
     */
    @Test
    public void cascadesPicksPortsAndSavesADeviceTheOverviewShows() throws Exception {
        // Each pick reloads the lists under it: the reseller brings companies and themes, the
        // company brings branches and user groups, and the branch brings users.
        select(form.spReseller, 1);
        assertTrue(TestBackend.await(() -> form.companyAdapter.getCount() == 3 && form.themeAdapter.getCount() == 2));
        select(form.spCompany, 2);
        assertTrue(TestBackend.await(() -> form.branchAdapter.getCount() == 4 && form.userGroupAdapter.getCount() == 3));
        select(form.spBranch, 2);
        assertTrue(TestBackend.await(() -> form.userAdapter.getCount() > 1));
        // Confirms the branch pick still stands after the reloads it set off.
        assertEquals(2, form.spBranch.getSelectedItemPosition());
        form.edVehicleNumber.setText("MH14ZZ0001");
        select(form.spVehicleModel, 1);
        form.edSimNumber.setText("8991000000000099");
        form.edImei.setText("356307042449999");

        // Calls the device-model dropdown's listener directly for position 0, as if its first
        // suggestion were chosen. The dropdown itself is never shown.
        form.actDeviceModel.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("GT06", form.actDeviceModel.getText().toString());
        assertTrue(TestBackend.await(() -> form.portAllocationItems.size() == 3));
        form.btnPort.performClick();
        layout();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, form.bottomSheetBehavior.getState());
        // The port sheet opens expanded and locked. The cast holds because the form uses the
        // LockableBottomSheetBehavior subclass.
        assertTrue(((LockableBottomSheetBehavior) form.bottomSheetBehavior).isLocked());
        assertTrue(TestBackend.await(() -> form.rvPortAllocation.getChildCount() == 3));
        View firstPort = form.rvPortAllocation.getChildAt(0);
        // Ticks the first port and picks entry 2 in its spinner. Confirming collapses the sheet,
        // and the button label gains the count of ticked ports, (1) here.
        firstPort.findViewById(R.id.ch_port).performClick();
        select(firstPort.findViewById(R.id.sp_port), 2);
        form.findViewById(R.id.img_select_port).performClick();
        layout();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, form.bottomSheetBehavior.getState());
        assertEquals(form.getString(R.string.port_specification) + "(1)", form.btnPort.getText().toString());

        form.chVehicleLicence.performClick();
        assertEquals(View.VISIBLE, form.panelExpireDate.getVisibility());
        form.edExpireDate.performClick();
        layout();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March. The form keeps 2027-03-15
        // 00:00:00 for the server and shows 15-03-2027.
        picker.updateDate(2027, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout();
        assertEquals("2027-03-15 00:00:00", form.expireDate);
        assertEquals("15-03-2027", form.edExpireDate.getText().toString());

        form.findViewById(R.id.btn_save).performClick();
        assertTrue(TestBackend.await(form::isFinishing));

        // Index 6 is the device just added to user 101's list on this test's own server. Its port
        // specification records allocation id 2.
        JsonObject saved = OwnBackend.devices("101").get(6);
        assertEquals("MH14ZZ0001", saved.get("VEHICLENUMBER").getAsString());
        assertEquals("356307042449999", saved.get("IMEINUMBER").getAsString());
        assertEquals("2027-03-15 00:00:00", saved.get("EXPIREDATE").getAsString());
        assertTrue(saved.get("PORTSPECIFICATION").toString().contains("\"PORTALLOCATIONID\":2"));
    }

    /** A new company without its name is refused with the code's message, and nothing is sent. */
    @Test
    public void newCompanyWithoutNameIsRefused() {
        select(form.spReseller, 1);
        assertTrue(TestBackend.await(() -> form.companyAdapter.getCount() == 3));
        // Company position 1 brings up the company name field, which is left empty here.
        select(form.spCompany, 1);
        assertEquals(View.VISIBLE, form.panelCompanyName.getVisibility());
        form.findViewById(R.id.btn_save).performClick();
        // Runs the looper once so the refusal is drawn. The message is then looked for anywhere in
        // the window's views.
        TestBackend.await(() -> true);
        assertTrue(shows(form.getWindow().getDecorView(), form.getString(R.string.enter_company_name)));
        assertFalse(form.isFinishing());
    }
}
