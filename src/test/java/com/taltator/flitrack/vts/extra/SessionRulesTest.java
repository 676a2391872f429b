package com.taltator.flitrack.vts.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Activation and login store the session; the main screen, settings and reports read it back. */
    @Test
    public void sessionSurvivesScreensAndLogoutKeepsServer() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("base_url", "http://127.0.0.1:1/").apply();
        AppPreferences activation = new AppPreferences(context);
        activation.savePackageName("com.taltator.radar.vts");
        activation.setActivated(true);
        activation.setUserId("7");
        activation.setAuthToken("tok-7");
        activation.setUserRights(Arrays.asList("1258", "1475"));
        activation.setDefaultScreen("1475");

        AppPreferences main = AppPreferences.getInstance(context);
        assertEquals("com.taltator.radar.vts", main.getAppPackage());
        assertEquals("7", main.getUserToken());
        assertEquals("tok-7", main.getAccessToken());
        assertEquals(Arrays.asList("1258", "1475"), main.getPermissions());
        assertEquals(1475, main.getStartupScreen());

        // Settings resets a startup screen the rights no longer allow to "first allowed".
        main.resetStartupScreen();
        assertEquals(1, main.getDefaultScreen());

        // A password change clears the session, but the server address is a separate setting.
        main.clear();
        assertFalse(activation.isActivated());
        assertTrue(activation.getUserRights().isEmpty());
        assertEquals("http://127.0.0.1:1/", PreferenceManager.getDefaultSharedPreferences(context).getString("base_url", null));
    }

    /** The rights copied at login decide the menu and the first screen, under every name screens use. */
    @Test
    public void rightsDecideMenuAndStartScreen() {
        AppPreferences prefs = new AppPreferences(context);
        prefs.setUserRights(Arrays.asList("1243", "1212"));
        AppConstants.userRights = new ArrayList<>(prefs.getUserRights());

        assertTrue(AppConstants.USER_RIGHTS.contains("1243"));
        assertTrue(AppConstants.permissions.contains("1212"));
        assertFalse(AppConstants.enabledFeatures.contains("1475"));

        // No right for the saved screen: the first menu entry the user has is opened.
        assertFalse(AppConstants.userRights.contains(prefs.getDefaultScreen() + ""));
        String first = null;
        for (String right : AppConstants.menuMap.keySet()) {
            if (AppConstants.userRights.contains(right)) {
                first = AppConstants.menuMap.get(right);
                break;
            }
        }
        assertEquals(AppConstants.VEHICLE_STATUS, first);
        assertEquals(AppConstants.VEHICLE_STATUS, AppConstants.VEHICLE_LIST);
        assertNull(AppConstants.menuMap.get("1"));

        // A new login replaces the list; the other names follow it.
        AppConstants.userRights = new ArrayList<>(Arrays.asList("1475"));
        assertTrue(AppConstants.permissionIds.contains("1475"));
        assertFalse(AppConstants.USER_RIGHTS.contains("1243"));
    }
}
