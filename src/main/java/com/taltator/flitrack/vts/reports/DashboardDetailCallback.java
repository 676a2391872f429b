/*
 * Turns the dashboard-detail reply into DashboardDetailItem rows holding id, number, status,
 * location and type, and hands them to the fragment's adapter. A successful reply hides the
 * no-data view first, then shows it again with the "no data" text only when there are no rows. A
 * missing body or a result other than "SUCCESS" shows the server-error toast.
 */
package com.taltator.flitrack.vts.reports;

import android.util.Log;
import android.view.View;

import shared.outline.support.helper.OutlineHelper;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.models.DashboardDetailItem;
import com.taltator.radar.vts.R;

import network.api.model.response.base.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Appends response rows to fragment.items. loadDashboardData clears that list before a new request
 * only when it is non-empty.
 * A reply with rows empties the list first, so a refresh made while a load runs shows each row once.
 */
class DashboardDetailCallback implements Callback<ApiResponse> {
  final DashboardDetailFragment fragment;

  DashboardDetailCallback(DashboardDetailFragment dd) {
    fragment = dd;
  }

  @Override
  public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
    try {
      // The progress bar is hidden before the body is read, so it clears on every reply, even one
      // that throws.
      fragment.progressBar.setVisibility(View.INVISIBLE);
      ApiResponse data = response.body();
      if (data != null) {
        if (data.result.equals("SUCCESS")) {
          fragment.noDataView.setVisibility(View.GONE);
          if (data.rows.size() > 0) {
            fragment.items.clear();
            for (int i = 0; i < data.rows.size(); i++) {
              JsonObject vehicle = data.rows.get(i);
              int vehicleId = vehicle.get("VEHICLE_ID").getAsInt();
              String vehicleNumber = vehicle.get("VEHICLE_NUMBER").getAsString();
              // The status is kept as given; the fragment treats any status containing "NODATA" as
              // having no playback.
              String status = vehicle.get("VEHICLESTATUS").getAsString();
              String location = vehicle.get("LOCATION").getAsString();
              String vehicleType = vehicle.get("VEHICLETYPE").getAsString();
              DashboardDetailItem item = new DashboardDetailItem(vehicleId, vehicleNumber, status, location, vehicleType);
              fragment.items.add(item);
            }
            // Passes the whole list, which now holds this response's rows only.
            fragment.adapter.setItems(fragment.items);
          } else {
            fragment.noDataView.setText(fragment.getHostActivity().getString(R.string.no_data));
            fragment.noDataView.setVisibility(View.VISIBLE);
          }
        } else {
          fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
        }
      } else {
        fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
      }
    } catch (Exception e) {
      // A row that cannot be read leaves fragment.items holding only the rows read before it, and
      // setItems is not called.
      e.printStackTrace();
      fragment.showToast("error");
    }
  }

  @Override
  public void onFailure(Call<ApiResponse> call, Throwable t) {
    // Failures are logged under the tag "ERROR" with the throwable, then shown through
    // OutlineHelper rather than the fragment's showToast.
    Log.e("ERROR", "Error in dd", t);
    fragment.progressBar.setVisibility(View.INVISIBLE);
    OutlineHelper.showToastRes(fragment, R.string.oops_something_wrong_server);
  }
}
