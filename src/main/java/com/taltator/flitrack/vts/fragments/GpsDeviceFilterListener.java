/*
 * Shows or hides the device list's no-match message when a filter pass ends, using the query kept
 * from construction.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.radar.vts.R;

class GpsDeviceFilterListener implements Filter.FilterListener {
    final GpsDeviceOverview gpsDeviceOverview;
    final CharSequence constraint;

    GpsDeviceFilterListener(GpsDeviceOverview gpsDeviceOverview, CharSequence constraint) {
        this.gpsDeviceOverview = gpsDeviceOverview;
        this.constraint = constraint;
    }

    @Override
    public void onFilterComplete(int count) {
        // The message shows only when nothing matched and the query is non-empty; an empty query
        // always hides it.
        if (count == 0 && !constraint.toString().equals("")) {
            String msg = gpsDeviceOverview.getHostActivity().getString(R.string.no_match_found_for);
            gpsDeviceOverview.tvNoDataAvailableDevice.setText(msg);
            String text = msg + " " + constraint.toString();
            // The highlight starts at the end of msg and spans the joining space plus the query:
            // with an 18-character msg and query "abc", text has 22 characters and the range is 18
            // to 22.
            AppUtils.setHighlightedText(text, msg.length(), msg.length() + constraint.length() + 1,
                    gpsDeviceOverview.tvNoDataAvailableDevice);
            gpsDeviceOverview.tvNoDataAvailableDevice.setVisibility(View.VISIBLE);
        } else {
            gpsDeviceOverview.tvNoDataAvailableDevice.setVisibility(View.GONE);
        }
    }
}
