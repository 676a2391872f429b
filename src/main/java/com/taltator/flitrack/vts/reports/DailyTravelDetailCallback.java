/*
 * Fills the DailyTravelDetail screen from a server reply. Each row becomes a full DailyTravelItem
 * with vehicle, company, ignition, time, distance, average speed, location and a LatLng built from
 * LAT and LON, and the list replaces the adapter's items. An empty successful reply shows the
 * no-data view instead. Other replies and failed calls show the server-error message through the
 * detail screen.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.models.DailyTravelItem;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

import network.api.model.response.base.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DailyTravelDetailCallback implements Callback<ApiResponse> {
  final DailyTravelDetail detail;

  DailyTravelDetailCallback(DailyTravelDetail dd) {
    detail = dd;
  }

  @Override
  public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
    try {
      // The progress view is hidden first, so it clears on every reply path, including one that
      // throws below.
      detail.progressView.setVisibility(View.INVISIBLE);
      ApiResponse data = response.body();
      if (data != null) {
        if (data.result.equals("SUCCESS")) {
          if (data.rows.size() > 0) {
            detail.noDataView.setVisibility(View.GONE);
            ArrayList<DailyTravelItem> items = new ArrayList<>();
            for (int i = 0; i < data.rows.size(); i++) {
              JsonObject vehicle = data.rows.get(i);
              int vehicleId = vehicle.get("VEHICLE_ID").getAsInt();
              String company = vehicle.get("COMPANY").getAsString();
              String vehicleType = vehicle.get("VEHICLETYPE").getAsString();
              String vehicleNumber = vehicle.get("VEHICLE_NUMBER").getAsString();
              String ignition = vehicle.get("IGNITION").getAsString();
              String dateTime = vehicle.get("DATETIME").getAsString();
              String distance = vehicle.get("DISTANCE").getAsString();
              String averageSpeed = vehicle.get("AVGSPEED").getAsString();
              String location = vehicle.get("LOCATION").getAsString();
              // LAT and LON are read as doubles, so a non-numeric value throws and lands in the
              // catch.
              double latitude = vehicle.get("LAT").getAsDouble();
              double longitude = vehicle.get("LON").getAsDouble();
              // The constructor takes ignition after average speed and company last, which is not
              // the order the fields are read in.
              items.add(new DailyTravelItem(vehicleId, vehicleType, vehicleNumber, dateTime, distance, averageSpeed, ignition, location, new LatLng(latitude, longitude), company));
            }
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
      // A row that cannot be read shows the bare text "error", and the items built so far are
      // dropped because setItems is never reached.
      detail.showMessage("error");
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(Call<ApiResponse> call, Throwable t) {
    detail.progressView.setVisibility(View.INVISIBLE);
    detail.showMessage(detail.getString(R.string.oops_something_wrong_server));
  }
}
