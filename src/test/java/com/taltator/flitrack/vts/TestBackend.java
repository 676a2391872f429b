package com.taltator.flitrack.vts;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import app.network.api.data.model.ApiClient;
import stubserver.StubServer;

/**
 * The backend stand-in for tests: started once per JVM, its address put into the app's setting
 * "base_url" for the running test.
 */
public final class TestBackend {
    private static StubServer server;

    private TestBackend() {
    }

    /** Starts the server on first use and points the app at it; call before the app talks to it. */
    public static synchronized StubServer start() {
        resetStatics();
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApiClient.BASE_URL_KEY, server.baseUrl()).commit();
        return server;
    }

    /**
     * Undoes what an earlier test class (in the same JVM) may have left behind: ButterKnife's click
     * debounce stays off when a test ends before the main looper ran its re-enable (Robolectric drops
     * the queue between tests), the ViewModel factory keeps the application of the test that made it,
     * and the app's static session state keeps the last test's values.
     */
    static void resetStatics() {
        com.taltator.flitrack.vts.extra.AppConstants.userRights = new java.util.ArrayList<>();
        com.taltator.flitrack.vts.extra.AppConstants.parkingFromSettings = false;
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            java.lang.reflect.Field factory = android.arch.lifecycle.ViewModelProvider.AndroidViewModelFactory.class
                    .getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores the session of a data.json user as a login does, so MainActivity's repeated login
     * (onResume) keeps it; returns the app's preferences.
     */
    public static com.taltator.flitrack.vts.extra.AppPreferences signIn(String userId, String userName, String password) {
        com.taltator.flitrack.vts.extra.AppPreferences prefs =
                new com.taltator.flitrack.vts.extra.AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setUserId(userId);
        prefs.setUserName(userName);
        prefs.setPassword(password);
        return prefs;
    }

    /** Runs the main looper (and waits briefly) until the condition holds or about 10 s have passed. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
