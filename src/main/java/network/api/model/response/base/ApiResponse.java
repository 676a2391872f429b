package network.api.model.response.base;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The server reply ({@link app.network.api.data.model.ApiResponse}) with its status read as
 * {@code result} and its rows as {@code rows}.
 */
public class ApiResponse extends app.network.api.data.model.ApiResponse {
    public transient String result;
    public transient List<JsonObject> rows;

    @Override
    protected void onRead() {
        result = status;
        rows = data;
    }
}
