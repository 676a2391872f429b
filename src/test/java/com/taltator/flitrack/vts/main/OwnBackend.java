package com.taltator.flitrack.vts.main;

import android.preference.PreferenceManager;

import app.network.api.data.model.ApiClient;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.TestBackend;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import stubserver.StubServer;

/**
 * A backend stand-in of one test's own, for tests that change the server's data (passwords,
 * settings, devices), so the shared one stays as data.json has it. Stop it after the test.
 */
final class OwnBackend {

    private OwnBackend() {
    }

    /** The device rows the GPS device overview asks for, read straight from the server for the user. */
    static List<JsonObject> devices(String userId) throws IOException {
        return ApiClient.getApiService(RuntimeEnvironment.getApplication())
                .getGpsDeviceData("getGpsDeviceData", userId, "Open", "1137", "Overview", 0, null).execute().body().b;
    }

    /** The running server's data (data.json as read, with what the app wrote), for a test to change. */
    static JsonObject data(StubServer server) throws ReflectiveOperationException {
        java.lang.reflect.Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(server);
    }

    /** Stops the server and points the app back at the shared one. */
    static void stop(StubServer server) {
        server.stop();
        TestBackend.start();
    }

    static StubServer start() throws IOException {
        TestBackend.start();
        StubServer server = StubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApiClient.BASE_URL_KEY, server.baseUrl()).commit();
        return server;
    }
}
