package b.h.a.a.c;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The server reply ({@link ApiResponse}) as the fragments read it: {@code a} is the status,
 * {@code b} the rows.
 */
public class c_2 extends ApiResponse {
    public transient String a;
    public transient List<JsonObject> b;

    @Override
    protected void onRead() {
        a = status;
        b = data;
    }
}
