/*
 * After the dashboard list filter finishes, shows "no match found for" with the query in red bold
 * when a non-empty query matched nothing, and hides the message otherwise.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import shared.outline.support.helper.OutlineHelper;

import com.taltator.radar.vts.R;

class DashboardFilterListener implements Filter.FilterListener {
  final DashboardDetailFragment fragment;
  final CharSequence query;

  DashboardFilterListener(DashboardDetailFragment dd, CharSequence charSequence) {
    fragment = dd;
    query = charSequence;
  }

  @Override
  public void onFilterComplete(int count) {
    TextView textView;
    int visible;
    if (count == 0 && !query.toString().equals("")) {
      textView = fragment.noDataView;
      String message = fragment.getHostActivity().getString(R.string.no_match_found_for);
      textView.setText(message + " ");
      // Need to highlight here what we searched for in the above message.
      CharSequence newText = OutlineHelper.builderOf(message + " ").append(query.toString());
      // The highlight skips the message and its space: a 16-character message and query "KA01"
      // give start 17 and end 21.
      int start = message.length() + 1, end = start + query.length();
      fragment.highlightText(newText.toString(), start, end);
      visible = View.VISIBLE;
    } else {
      visible = View.GONE;
    }
    fragment.noDataView.setVisibility(visible);
  }
}
