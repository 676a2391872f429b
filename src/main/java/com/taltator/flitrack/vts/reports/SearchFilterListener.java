package com.taltator.flitrack.vts.reports;

import android.view.View;
import android.widget.Filter;

import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.radar.vts.R;

import shared.outline.support.helper.OutlineHelper;

/**
 * After the vehicle service list is filtered, shows "no match found for <search text>" with the
 * text marked, or hides the message.
 */
class SearchFilterListener implements Filter.FilterListener {
    final VehicleServiceInfo fragment;

    SearchFilterListener(VehicleServiceInfo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterComplete(int count) {
        // The filter ends on a later loop pass, after the view may have gone.
        if (fragment.tvNoData == null) return;
        String query = fragment.edSearch.getText().toString();
        if (count == 0 && !query.isEmpty()) {
            String message = fragment.getHostActivity().getString(R.string.no_match_found_for) + " ";
            AppUtils.highlightText(OutlineHelper.builderOf(message).append(query).toString(), message.length(),
                    message.length() + query.length(), fragment.tvNoData);
            fragment.tvNoData.setVisibility(View.VISIBLE);
        } else {
            fragment.tvNoData.setVisibility(View.GONE);
        }
    }
}
