package com.taltator.flitrack.vts.models;

import com.network.api.response.model.ApiResponse;

/**
 * The server reply with its status read as {@code result} and its rows as {@code data}.
 */
public class ApiResult extends ApiResponse {
}
