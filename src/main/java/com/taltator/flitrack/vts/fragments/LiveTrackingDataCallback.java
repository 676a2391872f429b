package com.taltator.flitrack.vts.fragments;

import b.e.c.z;
import b.h.a.a.c.c;

import com.taltator.radar.vts.R;

import g.E;
import g.d;

import java.util.Date;

/**
 * Handles the trip-data reply: on success it fills the fragment's trip fields, sets its calendar,
 * then opens the add-trip dialog.
 */
class LiveTrackingDataCallback implements d<c> {
    final LiveTracking liveTracking;

    LiveTrackingDataCallback(LiveTracking liveTracking) {
        this.liveTracking = liveTracking;
    }

    @Override
    public void a(g.b<c> call, E<c> response) {
        try {
            c responsePojo = response.a();
            if (responsePojo != null) {
                liveTracking.showProgress(false);
                if (responsePojo.a.equals("SUCCESS")) {
                    if (responsePojo.b.size() > 0) {
                        z data = responsePojo.b.get(0);
                        liveTracking.tripDescription = data.a("DATETIME").g();
                        liveTracking.tripDescriptionDefault = data.a("INFORMATION").g();
                        liveTracking.dateFormatPattern = data.a("DATEFORMAT").g();
                        liveTracking.setDateFormat(data.a("TIMEFORMAT").g());
                        // An empty or "--" DATETIME falls back to now; any other value is read as
                        // epoch milliseconds, and a non-numeric one lands in the catch below.
                        if (liveTracking.tripDescription.equalsIgnoreCase("") ||
                                liveTracking.tripDescription.equalsIgnoreCase("--")) {
                            liveTracking.calendar.setTime(new Date(System.currentTimeMillis()));
                        } else {
                            liveTracking.calendar.setTime(new Date(Long.valueOf(liveTracking.tripDescription)));
                        }
                    } else {
                        // An empty result list also starts the calendar at now, and the dialog
                        // still opens.
                        liveTracking.calendar.setTime(new Date(System.currentTimeMillis()));
                    }
                    liveTracking.showAddTripDialog();
                } else {
                    liveTracking.showToast(liveTracking.a(R.string.try_again));
                }
            }
        } catch (Exception e) {
            // Any exception here, such as a failed number parse, hides progress and shows a plain
            // "error" toast.
            liveTracking.showProgress(false);
            liveTracking.showToast("error");
        }
    }

    @Override
    public void a(g.b<c> call, Throwable t) {
        liveTracking.showProgress(false);
        liveTracking.showToast(liveTracking.a(R.string.oops_something_wrong_server_internet));
    }
}
