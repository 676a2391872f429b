/*
 * Shows or hides the daily-travel "no match" message after the adapter filter runs, highlighting
 * the text in the fragment's search box.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;
import android.widget.Filter;

import shared.outline.support.helper.OutlineHelper;

import com.taltator.radar.vts.R;

class DailyTravelFilterListener implements Filter.FilterListener {
  final DailyTravelFragment fragment;
  final CharSequence query;

  DailyTravelFilterListener(DailyTravelFragment df, CharSequence charSequence) {
    fragment = df;
    query = charSequence;
  }

  @Override
  public void onFilterComplete(int count) {
    int visible;
    if (count == 0 && !query.toString().equals("")) {
      String message = fragment.activity4.getString(R.string.no_match_found_for);
      // Need to highlight here what we searched for in the above message.
      CharSequence newText = OutlineHelper.joinedBuilder(message, " ").append(fragment.searchEdit.getText().toString());
      // This reads the search box's current text, not the stored query. The range starts at the
      // message length: a message of 8 characters and input "ab" give start 8 and end 11.
      int start = message.length(), end = start + fragment.searchEdit.getText().length() + 1;
      fragment.highlightText(newText.toString(), start, end);
      visible = View.VISIBLE;
    } else {
      visible = View.GONE;
    }
    fragment.noDataView.setVisibility(visible);
  }
}
