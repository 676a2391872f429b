/*
 * Runs after the alert report's search filter finishes. When a non-empty query matches nothing, it
 * writes a "no match found for" message with the query highlighted into the report's no-data text;
 * otherwise it hides that text.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import shared.outline.support.helper.OutlineHelper;

import com.taltator.radar.vts.R;

class AlertSearchFilterListener implements Filter.FilterListener {
  final AlertReport report;
  final CharSequence query;

  AlertSearchFilterListener(AlertReport alertReport, CharSequence charSequence) {
    report = alertReport;
    query = charSequence;
  }

  @Override
  public void onFilterComplete(int count) {
    TextView textView;
    int visible;
    // An empty query with zero results hides the message, so clearing the search never shows "no
    // match".
    if (count == 0 && !query.toString().equals("")) {
      textView = report.noDataText;
      String message = report.getString(R.string.no_match_found_for);
      textView.setText(message + " ");
      // Need to highlight here what we searched for in the above message.
      CharSequence newText = OutlineHelper.builderOf(message + " ").append(query.toString());
      // The range skips the message and its space: a 10-character message and query "ab" give
      // start 11 and end 13.
      int start = message.length() + 1, end = start + query.length();
      report.highlightText(newText.toString(), start, end);
      visible = View.VISIBLE;
    } else {
      visible = View.GONE;
    }
    report.noDataText.setVisibility(visible);
  }
}
