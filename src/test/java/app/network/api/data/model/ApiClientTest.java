/*
 * Runs API calls against the local TestBackend under Robolectric and checks the replies. One test
 * sends the server check to the configured server, then points base_url at an unusable port and
 * expects the error reply. The other counts dashboard statuses from the stub server's data file
 * and compares them with what the view model's calls return. Both helpers block on
 * TestBackend.await until their callback has stored a reply.
 */
package app.network.api.data.model;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltator.flitrack.vts.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import b.h.a.a.c.c_2;
import b.h.a.a.c.e_2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Started before each test so every call has a backend to reach.
        TestBackend.start();
    }

    /**
     * The server-name check as Activation sends it: once the setting names the server it answers;
     * when the server can't be reached, the reply is errorResponse() (ActivationTest covers the answers).
     */
    @Test
    public void unreachableServerEndsInErrorResponse() {
        assertEquals("SUCCESS", checkServer("goyo").status);
        // commit writes synchronously, so the next call already sees the new base_url.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("base_url", "http://127.0.0.1:1/").commit();
        ApiResponse offline = checkServer("goyo");
        assertEquals("FAILURE", offline.status);
        // Comparing the message, not only the status, ties the reply to errorResponse() rather
        // than to a FAILURE sent by a server.
        assertEquals(ApiResponse.errorResponse().message, offline.message);
    }

    private ApiResponse checkServer(String name) {
        AtomicReference<ApiResponse> reply = new AtomicReference<>();
        ApiClient.getApiService(context).checkConnectStatus("getToConnectStatus", name)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(e -> ApiResponse.errorResponse()).subscribe(reply::set);
        // Fails the test when await reports that no reply arrived.
        assertTrue(TestBackend.await(() -> reply.get() != null));
        return reply.get();
    }

    /** Dashboard counts as the fragments ask for them through getViewModel(), against data.json. */
    @Test
    public void dashboardCountsAreCountedFromTheData() throws IOException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        e_2 viewModel = ViewModelProviders.of(activity).get(e_2.class);

        Map<String, Integer> expected = new HashMap<>();
        int total = 0;
        try (FileReader reader = new FileReader(StubServer.DATA_FILE)) {
            for (JsonElement v : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("vehicles")) {
                JsonObject vehicle = v.getAsJsonObject();
                // Example: three company-1 vehicles with statuses RUNNING, RUNNING and STOP give
                // expected {RUNNING=2, STOP=1} and total 3; vehicles of other companies are
                // skipped.
                if (vehicle.get("companyId").getAsInt() != 1) continue; // user 102 sees company 1 only
                expected.merge(vehicle.get("status").getAsString(), 1, Integer::sum);
                total++;
            }
        }

        c_2 counts = enqueue(viewModel.getDashboardData("getDashboardData", "102", null, false, "Open", null, "Overview", 0, null));
        assertEquals("SUCCESS", counts.a);
        JsonObject row = counts.b.get(0);
        for (String status : new String[]{"RUNNING", "STOP", "INACTIVE", "IDLE", "NODATA"}) {
            // Statuses absent from the data are expected as 0.
            assertEquals(status, (int) expected.getOrDefault(status, 0), row.get(status).getAsInt());
        }
        assertEquals(total, row.get("TOTAL").getAsInt());

        // The RUNNING detail call must return one row per running vehicle, the first one tagged
        // RUNNING.
        c_2 running = enqueue(viewModel.getDashboardDetail("getDashboardData", "102", "RUNNING", false, null, "Open", "1243", "Overview", 0, null));
        assertEquals((int) expected.get("RUNNING"), running.b.size());
        assertEquals("RUNNING", running.b.get(0).get("VEHICLESTATUS").getAsString());

        // An unknown user id gets a FAILURE status.
        assertEquals("FAILURE", enqueue(viewModel.getDashboardData("getDashboardData", "999", null, false, "Open", null, "Overview", 0, null)).a);
    }

    private static <T> T enqueue(Call<T> call) {
        AtomicReference<T> body = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                body.set(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A transport failure becomes an AssertionError on the callback's thread.
                throw new AssertionError(t);
            }
        });
        // A null body never ends the wait, so assertTrue fails if await returns false.
        assertTrue(TestBackend.await(() -> body.get() != null));
        assertNotNull(body.get());
        return body.get();
    }
}
