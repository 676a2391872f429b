package com.taltator.flitrack.vts.reports.fuel;

import android.view.View;
import android.widget.Filter;

import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.radar.vts.R;

/**
 * After the fuel list is filtered, shows "no match found for <query>" with the query marked, or
 * hides the message.
 */
class FilterResultListener implements Filter.FilterListener {
    final FuelOverviewFragment fragment;
    final CharSequence query;

    FilterResultListener(FuelOverviewFragment fragment, CharSequence query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void onFilterComplete(int count) {
        if (count == 0 && query.length() > 0) {
            String message = fragment.getHostActivity().getString(R.string.no_match_found_for) + " ";
            AppUtils.highlightText(message + query, message.length(), message.length() + query.length(), fragment.noDataText);
            fragment.noDataText.setVisibility(View.VISIBLE);
        } else {
            fragment.noDataText.setVisibility(View.GONE);
        }
    }
}
