package app.network.api.data.model;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply the server gives to every action: a status ("SUCCESS" when it went well), a message in
 * the user's language and in the alternate one, and the rows of data.
 * The other response classes (b.h.a.a.c.c_2, b.h.a.a.c.c, com.network.api.response.model.ApiResponse,
 * network.api.model.response.base.ApiResponse, models.ApiResult) are this reply under other field
 * names; ApiClient fills those names after reading the reply.
 */
public class ApiResponse {
    public String status;
    public String message;
    public String alternateMessage;
    public String language;
    public List<JsonObject> data = new ArrayList<>();

    /**
     * The reply used when the server could not be reached.
     */
    public static ApiResponse errorResponse() {
        ApiResponse response = new ApiResponse();
        response.status = "FAILURE";
        response.message = "Unable to reach the server";
        return response;
    }

    /**
     * Copies the read fields into the names a subclass is read under.
     */
    protected void onRead() {
    }

    @Override
    public String toString() {
        return "ApiResponse{status=" + status + ", message=" + message + ", data=" + data + "}";
    }
}
