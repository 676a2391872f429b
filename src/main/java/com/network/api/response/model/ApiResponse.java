package com.network.api.response.model;

/**
 * The server reply ({@link app.network.api.data.model.ApiResponse}) with its status read as
 * {@code result}.
 */
public class ApiResponse extends app.network.api.data.model.ApiResponse {
    public transient String result;

    @Override
    protected void onRead() {
        result = status;
    }
}
