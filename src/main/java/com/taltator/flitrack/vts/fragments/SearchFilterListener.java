/*
 * Filter callback for DashboardDetailFragment. When filtering yields no rows and the query is not
 * empty, it shows the no-match label with the query highlighted; in every other case it hides the
 * label.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.widget.Filter;

import b.a.a.a.a_2;

import com.taltator.radar.vts.R;

class SearchFilterListener implements Filter.FilterListener {

    final DashboardDetailFragment fragment;
    final CharSequence query;

    SearchFilterListener(DashboardDetailFragment fragment, CharSequence query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void onFilterComplete(int i) {
        if ((i == 0) && (!(query.toString().equals("")))) {
            String tempString = fragment.getHostActivity().getString(R.string.no_match_found_for) + " ";
            fragment.tvNoData.setText(tempString);
            // The highlighted range starts right after the prefix and spans the query's length, so
            // a query of "bus" covers the three characters after it.
            fragment.highlightText(a_2.a(tempString).append(query.toString()).toString(),
                    tempString.length(), tempString.length() + query.length());
            fragment.tvNoData.setVisibility(View.VISIBLE);
        } else
            fragment.tvNoData.setVisibility(View.GONE);
    }
}
