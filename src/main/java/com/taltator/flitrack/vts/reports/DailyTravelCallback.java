/*
 * Handles the reply to the vehicle-list request made by DailyTravelFragment. It clears the stored
 * selection, hides the progress bar, turns each row into a DailyTravelItem holding id, type and
 * number, and hands the list to the fragment's adapter. A missing body, a result other than
 * "SUCCESS", a row that cannot be read, or a failed call each ends in the same server-error toast.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.models.DailyTravelItem;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

import network.api.model.response.base.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DailyTravelCallback implements Callback<ApiResponse> {
  final DailyTravelFragment fragment;

  DailyTravelCallback(DailyTravelFragment df) {
    fragment = df;
  }

  @Override
  public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
    try {
      // This runs before the body is checked, so the selection is reset even on an error reply.
      fragment.getDialogHelper().setSelection("");
      fragment.progressBar.setVisibility(View.INVISIBLE);
      ApiResponse data = response.body();
      if (data != null) {
        if (data.result.equals("SUCCESS")) {
          // With no rows, neither the list nor the no-data view is changed here.
          if (data.rows.size() > 0) {
            fragment.noDataView.setVisibility(View.GONE);
            ArrayList<DailyTravelItem> items = new ArrayList<>();
            for (int i = 0; i < data.rows.size(); i++) {
              JsonObject vehicle = data.rows.get(i);
              // Each row needs VEHICLEID, VEHICLENO and VEHICLETYPE; a missing key makes get
              // return null, the call throws, and the catch below shows the toast.
              int vehicleId = vehicle.get("VEHICLEID").getAsInt();
              String vehicleNumber = vehicle.get("VEHICLENO").getAsString();
              String vehicleType = vehicle.get("VEHICLETYPE").getAsString();
              items.add(new DailyTravelItem(vehicleId, vehicleType, vehicleNumber));
            }
            fragment.travelAdapter.setItems(items);
          }
        } else {
          fragment.showToast(fragment.activity4.getString(R.string.oops_something_wrong_server));
        }
      } else {
        fragment.showToast(fragment.activity4.getString(R.string.oops_something_wrong_server));
      }
    } catch (Exception e) {
      // A row that cannot be read leaves the list empty, so the user is told, as on a bad reply.
      e.printStackTrace();
      fragment.showToast(fragment.activity4.getString(R.string.oops_something_wrong_server));
    }
  }

  @Override
  public void onFailure(Call<ApiResponse> call, Throwable t) {
    fragment.progressBar.setVisibility(View.INVISIBLE);
    fragment.showToast(fragment.activity4.getString(R.string.oops_something_wrong_server));
  }
}
