/*
 * Handles the reply to LiveTracking's trip save. Every path, including onFailure, turns the
 * progress indicator off and shows a toast. Only a "SUCCESS" result also clears edTripDescription,
 * resets calendar to the current time, hides the keyboard and dismisses addTripDialog.
 */
package com.taltator.flitrack.vts.fragments;

import b.h.a.a.c.c_2;

import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.Date;

class TripSaveCallback implements Callback<c_2> {

    final LiveTracking tracking;

    TripSaveCallback(LiveTracking tracking)
    {
        this.tracking = tracking;
    }

    @Override
    public void onResponse(Call<c_2> call, retrofit2.Response<c_2> response)
    {
        try {
            c_2 result = response.body();
            if (result != null) {

                tracking.showProgress(false);

                // Any other value shows try_again and leaves the dialog open with its typed text.
                if (result.a.equals("SUCCESS")) {
                    tracking.edTripDescription.setText("");
                    tracking.calendar.setTime(new Date(System.currentTimeMillis()));

                    tracking.showToast(tracking.getString(R.string.success));
                    AppUtils.hideKeyboard(tracking.getActivity(), tracking.edTripDescription);
                    tracking.addTripDialog.dismiss();
                } else {
                    tracking.showToast(tracking.getString(R.string.try_again));
                }
            } else {
                tracking.showProgress(false);
                tracking.showToast(tracking.getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception ex) {
            // An exception shows the literal text "error" and is not logged.
            tracking.showProgress(false);
            tracking.showToast("error");
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        tracking.showProgress(false);
        // Network failures use the internet-specific server message rather than the plain one.
        tracking.showToast(tracking.getString(R.string.oops_something_wrong_server_internet));
    }
}
