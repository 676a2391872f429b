package com.taltator.flitrack.vts.reports;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.taltator.flitrack.vts.models.DailyTravelItem;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

import network.api.model.response.base.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the daily travel detail list from the server response, one DailyTravelItem per row, in
 * server order.
 */
class DailyTravelDetailCallback implements Callback<ApiResponse> {
  final DailyTravelDetail detail;

  DailyTravelDetailCallback(DailyTravelDetail dd) {
    detail = dd;
  }

  @Override
  public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
    try {
      // Hidden first so the progress view disappears on every outcome, including the catch path.
      detail.progressView.setVisibility(View.INVISIBLE);
      ApiResponse data = response.body();
      // A null body and a result other than "SUCCESS" both show the same server error message.
      if (data != null) {
        if (data.result.equals("SUCCESS")) {
          // An empty row list shows the no-data view and leaves the adapter's items as they were.
          if (data.rows.size() > 0) {
            detail.noDataView.setVisibility(View.GONE);
            ArrayList<DailyTravelItem> items = new ArrayList<>();
            for (int i = 0; i < data.rows.size(); i++) {
              b.e.c.z vehicle = data.rows.get(i);
              int vehicleId = vehicle.a("VEHICLE_ID").c();
              String company = vehicle.a("COMPANY").g();
              String vehicleType = vehicle.a("VEHICLETYPE").g();
              String vehicleNumber = vehicle.a("VEHICLE_NUMBER").g();
              String ignition = vehicle.a("IGNITION").g();
              String dateTime = vehicle.a("DATETIME").g();
              String distance = vehicle.a("DISTANCE").g();
              String averageSpeed = vehicle.a("AVGSPEED").g();
              String location = vehicle.a("LOCATION").g();
              double latitude = vehicle.a("LAT").a();
              double longitude = vehicle.a("LON").a();
              items.add(new DailyTravelItem(vehicleId, vehicleType, vehicleNumber, dateTime, distance, averageSpeed, ignition, location, new LatLng(latitude, longitude), company));
            }
            // Reached only after every row was read. An exception on any row skips this, so no
            // partial list is set.
            detail.travelAdapter.setItems(items);
          } else {
            detail.noDataView.setVisibility(View.VISIBLE);
          }
        } else {
          detail.showMessage(detail.getString(R.string.oops_something_wrong_server));
        }
      } else {
        detail.showMessage(detail.getString(R.string.oops_something_wrong_server));
      }
    } catch (Exception e) {
      detail.showMessage("error");
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(Call<ApiResponse> call, Throwable t) {
    // A network failure hides progress and reports the same server error as a bad response.
    detail.progressView.setVisibility(View.INVISIBLE);
    detail.showMessage(detail.getString(R.string.oops_something_wrong_server));
  }
}
