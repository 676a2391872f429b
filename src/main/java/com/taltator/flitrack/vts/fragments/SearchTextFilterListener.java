/*
 * Reacts to the end of a Filter run for a DistanceFragment search watcher by showing or hiding
 * that fragment's no-match message.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.widget.Filter;

import com.taltator.radar.vts.R;

class SearchTextFilterListener implements Filter.FilterListener {
    final DistanceFragment.SearchTextWatcher outer;
    final String temp;

    SearchTextFilterListener(DistanceFragment.SearchTextWatcher watcher, String temp) {
        this.outer = watcher;
        this.temp = temp;
    }

    @Override
    public void onFilterComplete(int count) {
        // The message appears only when nothing matched and temp is non-empty. It passes the
        // query's start and end offsets, e.g. a 19-character prefix and the query abc give 19 to
        // 22.
        if (count == 0 && !temp.equals("")) {
            String noMatch = outer.fragment.getHostActivity().getString(R.string.no_match_found_for) + " ";
            String string_ = noMatch + outer.fragment.query;
            outer.fragment.setNoDataText(string_, noMatch.length(),
                    noMatch.length() + outer.fragment.query.length());
            outer.fragment.tvNoData.setVisibility(View.VISIBLE);
        } else {
            outer.fragment.tvNoData.setVisibility(View.GONE);
        }
    }
}
