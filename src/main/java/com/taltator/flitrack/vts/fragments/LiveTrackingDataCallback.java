/*
 * Receives the reply of a Retrofit call made for LiveTracking and prepares that screen's add-trip
 * dialog. On a body whose field a is "SUCCESS", the first JsonObject of list b supplies the last
 * trip time, the trip information and the date and time formats, and the shared calendar is set
 * from that time or from now. The dialog opens in both cases. Every path hides the progress
 * indicator first, then reports a non-success status, an empty body, an exception or a network
 * failure with a toast.
 */
package com.taltator.flitrack.vts.fragments;

import com.google.gson.JsonObject;
import b.h.a.a.c.c;

import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.Date;

class LiveTrackingDataCallback implements Callback<c> {
    final LiveTracking liveTracking;

    LiveTrackingDataCallback(LiveTracking liveTracking) {
        this.liveTracking = liveTracking;
    }

    @Override
    public void onResponse(Call<c> call, Response<c> response) {
        try {
            c responsePojo = response.body();
            if (responsePojo != null) {
                liveTracking.showProgress(false);
                if (responsePojo.a.equals("SUCCESS")) {
                    if (responsePojo.b.size() > 0) {
                        JsonObject data = responsePojo.b.get(0);
                        // The four fields are written before the time is parsed, so a parse error
                        // still leaves them set while the dialog stays closed.
                        liveTracking.lastTripDateTime = data.get("DATETIME").getAsString();
                        liveTracking.lastTripInformation = data.get("INFORMATION").getAsString();
                        liveTracking.dateFormatPattern = data.get("DATEFORMAT").getAsString();
                        liveTracking.setDateFormat(data.get("TIMEFORMAT").getAsString());
                        // An empty or "--" DATETIME means there is no usable time, so the calendar
                        // falls back to the current moment.
                        if (liveTracking.lastTripDateTime.equalsIgnoreCase("") ||
                                liveTracking.lastTripDateTime.equalsIgnoreCase("--")) {
                            liveTracking.calendar.setTime(new Date(System.currentTimeMillis()));
                        } else {
                            // DATETIME must otherwise be a decimal count of milliseconds since the
                            // epoch, e.g. "1500000000000". Anything else makes Long.valueOf throw
                            // NumberFormatException, which the catch turns into the "error" toast.
                            liveTracking.calendar.setTime(new Date(Long.valueOf(liveTracking.lastTripDateTime)));
                        }
                    } else {
                        // A success reply with no rows still opens the dialog, preset to the
                        // current time.
                        liveTracking.calendar.setTime(new Date(System.currentTimeMillis()));
                    }
                    liveTracking.showAddTripDialog();
                } else {
                    liveTracking.showToast(liveTracking.getString(R.string.try_again));
                }
            } else {
                liveTracking.showProgress(false);
                liveTracking.showToast(liveTracking.getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception e) {
            liveTracking.showProgress(false);
            liveTracking.showToast("error");
        }
    }

    @Override
    public void onFailure(Call<c> call, Throwable t) {
        liveTracking.showProgress(false);
        liveTracking.showToast(liveTracking.getString(R.string.oops_something_wrong_server_internet));
    }
}
