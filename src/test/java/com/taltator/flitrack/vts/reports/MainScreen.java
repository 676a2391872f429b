package com.taltator.flitrack.vts.reports;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taltator.flitrack.vts.TestBackend;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The main screen of the admin, once it has renewed the login, opening screens as the drawer does. */
public final class MainScreen {

    private MainScreen() {
    }

    /** The rights given are the stored ones until the renewal replaces them with the server's. */
    public static MainActivity start(String... rights) {
        TestBackend.start();
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setUserId("101");
        prefs.setUserName("admin");
        prefs.setPassword("admin@123");
        prefs.setUserRights(Arrays.asList(rights));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestBackend.await(() -> AppConstants.userRights.contains("1611")));
        return main;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(MainActivity main, String key, Bundle args) {
        main.showFragment(key, args, args != null);
        assertTrue(TestBackend.await(() -> main.getSupportFragmentManager().findFragmentByTag(key) != null));
        return (T) main.getSupportFragmentManager().findFragmentByTag(key);
    }
}
