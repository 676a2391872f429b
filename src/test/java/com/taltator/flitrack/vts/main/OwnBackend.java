package com.taltator.flitrack.vts.main;

import android.preference.PreferenceManager;

import app.network.api.data.model.ApiClient;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import stubserver.StubServer;

/**
 * A backend stand-in of one test's own, for tests that change the server's data (passwords,
 * settings, devices), so the shared one stays as data.json has it. Stop it after the test.
 */
final class OwnBackend {

    private OwnBackend() {
    }

    static StubServer start() throws IOException {
        StubServer server = StubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApiClient.BASE_URL_KEY, server.baseUrl()).commit();
        return server;
    }
}
