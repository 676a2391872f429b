/*
 * Builds one Retrofit ApiService for the server address in the default shared preferences and
 * keeps it in static fields until that address changes. init reads and normalises the setting,
 * then builds the OkHttp client, a Gson that calls ApiResponse.onRead after each reply is parsed,
 * and Retrofit. getApiService runs init before returning, so callers get the service for the
 * current setting. Both methods are synchronized on the class and guard baseUrl and apiService
 * together.
 */
package app.network.api.data.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service that talks to the backend. The server address is a setting: the
 * default shared preference "base_url". Replies are handed to callbacks on the main thread.
 */
public class ApiClient {
    public static final String BASE_URL_KEY = "base_url";

    /**
     * The normalised address apiService was built for; init compares it to decide whether to
     * rebuild.
     */
    private static String baseUrl;
    private static ApiService apiService;

    public static synchronized void init(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String url = prefs.getString(BASE_URL_KEY, null);
        // A missing value and an empty value both throw, so callers of getApiService get
        // IllegalStateException until the setting is stored.
        if (url == null || url.isEmpty()) {
            throw new IllegalStateException("No server address set (" + BASE_URL_KEY + ")");
        }
        if (!url.endsWith("/")) url = url + "/";
        // The address matches the one the cached service was built for, so init reuses it instead
        // of building new clients.
        if (apiService != null && url.equals(baseUrl)) return;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create(gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
        // Assigned only after create returns, so a failed build leaves the previous address and
        // service paired.
        baseUrl = url;
    }

    /**
     * The service for the server set in the preferences; rebuilt when that setting has changed.
     */
    public static synchronized ApiService getApiService(Context context) {
        init(context);
        return apiService;
    }

    /**
     * Gson that, after reading a reply, fills the names a response subclass is read under.
     */
    static Gson gson() {
        return new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                // Returning null lets Gson use its usual adapters for replies that do not extend
                // ApiResponse.
                if (!ApiResponse.class.isAssignableFrom(type.getRawType())) return null;
                // getDelegateAdapter skips this factory, so read does not call itself again.
                final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
                return new TypeAdapter<T>() {
                    @Override
                    public void write(JsonWriter out, T value) throws IOException {
                        delegate.write(out, value);
                    }

                    @Override
                    public T read(JsonReader in) throws IOException {
                        T value = delegate.read(in);
                        // A JSON null is returned as null without onRead. Other replies let a
                        // subclass such as c_2 copy status and data into its own fields.
                        if (value != null) ((ApiResponse) value).onRead();
                        return value;
                    }
                };
            }
        }).create();
    }
}
