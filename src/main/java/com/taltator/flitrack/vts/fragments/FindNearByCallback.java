/*
 * Handles the reply to a nearby-vehicles request for the FindNearBy screen. When the body's a
 * field equals "SUCCESS", the code walks its rows one by one. Each JsonObject becomes a
 * LiveTrackingModel wrapped in a FindNearByBean marker, which goes into the screen's shared
 * clusterManager, and its position goes into the shared boundsBuilder. After the loop the renderer
 * is picked and attached, the items are clustered and the map is fitted. A null body or a failed
 * call hides progress and shows the server or internet error string.
 */
package com.taltator.flitrack.vts.fragments;

import android.widget.Toast;

import com.google.gson.JsonObject;
import b.h.a.a.c.c_2;

import com.google.android.gms.maps.model.LatLng;
import com.taltator.flitrack.vts.models.FindNearByBean;
import com.taltator.flitrack.vts.models.LiveTrackingModel;
import com.taltator.radar.vts.R;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

class FindNearByCallback implements Callback<c_2> {
    final FindNearBy findNearBy;

    FindNearByCallback(FindNearBy findNearBy) {
        this.findNearBy = findNearBy;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        c_2 vehicleReportBean = response.body();
        if (vehicleReportBean != null) {
            // Progress is hidden before parsing, so it clears on every non-null reply, including
            // ones that throw inside the try block.
            findNearBy.showProgress(false);
            try {
                if (vehicleReportBean.a.equals("SUCCESS")) {
                    if (vehicleReportBean.b.size() > 0) {
                        for (int i = 0; i < vehicleReportBean.b.size(); i++) {
                            JsonObject jobj = vehicleReportBean.b.get(i);
                            int vehicleId = jobj.get("VEHICLE_ID").getAsInt();
                            // LAT and LON are read as strings and then parsed; a non-numeric value
                            // throws NumberFormatException, which the catch below turns into the
                            // "error" toast.
                            Double lat = Double.valueOf(jobj.get("LAT").getAsString());
                            Double lon = Double.valueOf(jobj.get("LON").getAsString());
                            String vehicleStatus = jobj.get("VEHICLESTATUS").getAsString();
                            String vehicleType = jobj.get("VEHICLE_TYPE").getAsString();
                            String vehicleName = jobj.get("VEHICLE_NUMBER").getAsString();
                            float angle = jobj.get("ANGLE").getAsFloat();

                            LiveTrackingModel liveTrackingModel = new LiveTrackingModel(vehicleId, vehicleName, vehicleStatus, vehicleType, new LatLng(lat, lon), angle);
                            findNearBy.clusterManager.addItem(new FindNearByBean(liveTrackingModel.getPosition(),
                                    FindNearByBean.TYPE_VEHICLE, liveTrackingModel, angle));
                            findNearBy.boundsBuilder.include(liveTrackingModel.getPosition());
                        }

                        // Clustering is off below 100 rows and on at 100 or more: 99 rows draw 99
                        // separate markers, while at 100 rows markers may be merged.
                        if (vehicleReportBean.b.size() < 100) {
                            findNearBy.clusterRenderer.setClusteringEnabled(false);
                        } else {
                            findNearBy.clusterRenderer.setClusteringEnabled(true);
                        }

                        findNearBy.clusterManager.setRenderer(findNearBy.clusterRenderer);
                        findNearBy.clusterManager.cluster();

                        findNearBy.fitMapToMarkers();
                    } else {
                        Toast.makeText(findNearBy.getHostActivity(), "No data available", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                findNearBy.showToast("error");
            }
        } else {
            findNearBy.showProgress(false);
            findNearBy.showToast(findNearBy.getString(R.string.oops_something_wrong_server_internet));
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        findNearBy.showProgress(false);
        findNearBy.showToast(findNearBy.getString(R.string.oops_something_wrong_server_internet));
    }
}
