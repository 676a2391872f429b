package com.taltator.flitrack.vts.fragments;

import android.widget.Toast;

import b.e.c.z;
import b.h.a.a.c.c_2;

import com.google.android.gms.maps.model.LatLng;
import com.taltator.flitrack.vts.models.FindNearByBean;
import com.taltator.flitrack.vts.models.LiveTrackingModel;
import com.taltator.radar.vts.R;

import g.E;
import g.b_2;
import g.d_2;

/**
 * Handles the find-nearby reply. Each returned vehicle is added to the map as a cluster item.
 */
class FindNearByCallback implements d_2<c_2> {
    final FindNearBy findNearBy;

    FindNearByCallback(FindNearBy findNearBy) {
        this.findNearBy = findNearBy;
    }

    @Override
    public void a(b_2<c_2> call, E<c_2> response) {
        c_2 vehicleReportBean = response.a();
        if (vehicleReportBean != null) {
            // Progress is hidden before parsing, so it also ends when parsing throws.
            findNearBy.showProgress(false);
            try {
                // Any status other than "SUCCESS" ends quietly: nothing is added and no message is
                // shown.
                if (vehicleReportBean.a.equals("SUCCESS")) {
                    if (vehicleReportBean.b.size() > 0) {
                        for (int i = 0; i < vehicleReportBean.b.size(); i++) {
                            z jobj = vehicleReportBean.b.get(i);
                            int vehicleId = jobj.a("VEHICLE_ID").c();
                            Double lat = Double.valueOf(jobj.a("LAT").g());
                            Double lon = Double.valueOf(jobj.a("LON").g());
                            String vehicleStatus = jobj.a("VEHICLESTATUS").g();
                            String vehicleType = jobj.a("VEHICLE_TYPE").g();
                            String vehicleName = jobj.a("VEHICLE_NUMBER").g();
                            float angle = jobj.a("ANGLE").b();

                            LiveTrackingModel liveTrackingModel = new LiveTrackingModel(vehicleId, vehicleName, vehicleStatus, vehicleType, new LatLng(lat, lon), angle);
                            findNearBy.clusterManager.addItem(new FindNearByBean(liveTrackingModel.getPosition(),
                                    FindNearByBean.TYPE_VEHICLE, liveTrackingModel, angle));
                            // Each position widens the bounds that fitMapToMarkers later uses.
                            findNearBy.boundsBuilder.include(liveTrackingModel.getPosition());
                        }

                        // With fewer than 100 vehicles every marker is drawn on its own. At 100 or
                        // more, markers are grouped into clusters.
                        if (vehicleReportBean.b.size() < 100) {
                            findNearBy.clusterRenderer.setClusteringEnabled(false);
                        } else {
                            findNearBy.clusterRenderer.setClusteringEnabled(true);
                        }

                        // The renderer is set after its clustering flag, so cluster() applies that
                        // flag.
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
            findNearBy.showToast(findNearBy.a(R.string.oops_something_wrong_server_internet));
        }
    }

    @Override
    public void a(b_2<c_2> call, Throwable t) {
        findNearBy.showProgress(false);
        findNearBy.showToast(findNearBy.a(R.string.oops_something_wrong_server_internet));
    }
}
