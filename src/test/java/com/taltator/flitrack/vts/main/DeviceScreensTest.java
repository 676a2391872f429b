/*
 * Opens screens the way the app does, through drawer items of a signed-in MainActivity and rows of
 * SettingActivity. It checks which activity or fragment each one leads to. Drawer clicks go
 * through MainActivityTest helpers, and started activities are read from the Robolectric shadow's
 * queue. The privacy policy is also built from its intent to check its title.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.fragments.GpsDeviceOverview;
import com.taltator.flitrack.vts.main.parkingmode.ParkingMapActivity;
import com.taltator.radar.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The screens of the drawer and of the settings rows, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** The drawer's GPS device item shows the device list; privacy policy and settings open their screens. */
    @Test
    public void drawerOpensDevicesSettingsAndPrivacyPolicy() {
        MainActivity main = MainActivityTest.launchAs("admin", "admin@123", new Intent());
        MainActivityTest.clickDrawerItem(main, main.getString(R.string.GPS_DEVICE));
        // The device list is a fragment inside MainActivity, while privacy policy and settings
        // start activities of their own.
        assertTrue(MainActivityTest.shownFragment(main) instanceof GpsDeviceOverview);
        MainActivityTest.clickDrawerItem(main, main.getString(R.string.PRIVACY_POLICY));
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), privacy.getComponent().getClassName());
        // Building the activity from the captured intent runs it as the drawer started it.
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, privacy).setup().get();
        assertEquals(main.getString(R.string.privacy_policy), policy.getSupportActionBar().getTitle().toString());
        MainActivityTest.clickDrawerItem(main, main.getString(R.string.SETTINGS));
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The settings rows open the parking, permission and support contact screens. */
    @Test
    public void settingsRowsOpenTheirScreens() {
        // The rights are stored before the settings screen is built, so it starts with just this
        // one.
        new AppPreferences(RuntimeEnvironment.getApplication()).setUserRights(Arrays.asList("1243"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.panelParking.performClick();
        // The parking row sets the static parkingFromSettings flag as well as starting the parking
        // map.
        assertTrue(AppConstants.parkingFromSettings);
        assertEquals(ParkingMapActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.panelPermission.performClick();
        // Each getNextStartedActivity call removes the intent it returns, so each row is checked
        // only against what its own click started.
        Intent permission = shadowOf(settings).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        settings.panelSupportContact.performClick();
        assertEquals(SupportContactActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
