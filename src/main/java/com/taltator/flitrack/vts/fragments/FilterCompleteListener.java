/*
 * Receives the match count when a DistanceFragment search finishes. For zero matches on a
 * non-empty query, it writes a "no match found for" message into tvNoData with the query
 * highlighted and shows it. Otherwise it hides tvNoData.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.widget.Filter;

import b.a.a.a.a_2;

import com.taltator.radar.vts.R;

class FilterCompleteListener implements Filter.FilterListener {

    final DistanceFragment.SearchQueryListener owner;
    final String query;

    FilterCompleteListener(DistanceFragment.SearchQueryListener owner, String query)
    {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void onFilterComplete(int count) {
        // Emptiness is judged on the query captured here, but the message and the offsets use
        // owner.fragment.query. For example, a 17-character prefix with its space and the query
        // "ab" give offsets 17 and 19.
        if (count==0 && !query.equals(""))
        {
            String noMatchingResults = owner.fragment.getHostActivity().getString(R.string.no_match_found_for) + " ";
            owner.fragment.highlightText(
                    a_2.a(noMatchingResults).append(owner.fragment.query).toString(),
                    noMatchingResults.length(), noMatchingResults.length() + owner.fragment.query.length()
            );
            owner.fragment.tvNoData.setVisibility(View.VISIBLE);
        }
        else
        {
            owner.fragment.tvNoData.setVisibility(View.GONE);
        }
    }
}
