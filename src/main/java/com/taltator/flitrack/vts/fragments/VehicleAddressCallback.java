/*
 * Handles the address lookup reply for LiveTracking. It hides the progress indicator first, then
 * passes a non-empty list b to parseAddressList when field a equals "SUCCESS". An empty list,
 * another status or a null body each show a message, and a transport failure also shows the
 * server-error message.
 */
package com.taltator.flitrack.vts.fragments;

import b.h.a.a.c.c_2;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;

class VehicleAddressCallback implements Callback<c_2> {
    final LiveTracking tracking;

    VehicleAddressCallback(LiveTracking tracking) {
        this.tracking = tracking;
    }

    @Override
    public void onResponse(Call<c_2> call, retrofit2.Response<c_2> response) {
        try {
            // Progress is hidden before the body is examined, so it ends for every reply.
            tracking.showProgress(false);
            c_2 jsonObject = response.body();
            if (jsonObject != null) {


                if (jsonObject.a.equals("SUCCESS")) {
                    if (jsonObject.b.size() != 0) {
                        tracking.parseAddressList(jsonObject.b);
                    } else {
                        tracking.showToast(tracking.activity2.getString(R.string.nodata_available));
                    }
                } else {
                    tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
                }
            } else {
                tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
            }

        } catch (Exception e) {
            // Exceptions, including any thrown by parseAddressList, are only printed, and no
            // message is shown.
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        tracking.showProgress(false);
        tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
    }
}
