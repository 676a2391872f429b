/*
 * Handles the reply of a Retrofit call for geofence data on behalf of a LiveTracking screen. When
 * the body's field a equals "SUCCESS" and list b has entries, it empties the screen's circle,
 * polyline, polygon and marker collections, draws from b's string form, applies the dialog
 * helper's visibility setting and stores the same string there. An empty body or a transport
 * failure shows a server error toast.
 */
package com.taltator.flitrack.vts.fragments;

import b.h.a.a.c.c;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

class GeofenceCallback implements Callback<c> {
    final LiveTracking liveTracking;

    GeofenceCallback(LiveTracking liveTracking) {
        this.liveTracking = liveTracking;
    }

    @Override
    public void onResponse(Call<c> call, Response<c> response) {
        try {
            c responsePojo = response.body();
            if (responsePojo != null) {

                if (responsePojo.a.equals("SUCCESS")) {
                    if (responsePojo.b.size() > 0) {

                        // The four overlay collections are emptied first, so drawGeofence starts
                        // from nothing left by an earlier reply.
                        liveTracking.circles.clear();
                        liveTracking.polylines.clear();
                        liveTracking.polygons.clear();
                        liveTracking.markerList.clear();
                        liveTracking.drawGeofence(responsePojo.b.toString());
                        liveTracking.setOverlaysVisible(liveTracking.getDialogHelper().isGeofenceVisible());
                        liveTracking.getDialogHelper().setGeofenceData(responsePojo.b.toString());

                    }
                }
            } else
                liveTracking.showToast(liveTracking.activity2.getString(R.string.oops_something_wrong_server));
        } catch (Exception e) {
            // Any exception while reading the body or drawing ends in this generic toast, with the
            // stack trace printed.
            liveTracking.showToast("error geofence");
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<c> call, Throwable t) {
        liveTracking.showToast(liveTracking.activity2.getString(R.string.oops_something_wrong_server));
    }
}
