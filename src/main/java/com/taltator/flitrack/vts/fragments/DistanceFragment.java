/*
 * Lists per-vehicle distance summaries from the getDistanceSummary request, with a search box and
 * pull to refresh. onCreateView wires the list, progress bar, empty text and search box, then
 * loads with type "Open"; a pull reloads with type "Reset". Each load empties the rows, the
 * adapter and the search text before its request, and DistanceResponseCallback handles the reply.
 * The search text is kept in query, which both search listeners hand to the adapter's filter.
 */
package com.taltator.flitrack.vts.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltator.flitrack.vts.adapters.DistanceSummaryAdapter;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.DistanceSummaryItem;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

import shared.outline.support.helper.OutlineHelper;

/**
 * Distance each vehicle ran, with search and pull to refresh. Typing
 * filters through SearchTextWatcher; the keyboard's search key filters through SearchQueryListener.
 */
public class DistanceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    ProgressBar progressBar;
    TextView tvNoData;
    EditText edSearch;
    /**
     * Rows of the current load; loadDistanceSummary empties it before each new request.
     */
    final ArrayList<DistanceSummaryItem> items = new ArrayList<>();
    DistanceSummaryAdapter adapter;
    /**
     * Last search text typed. It starts empty, so a search-key press before any typing filters
     * with "".
     */
    String query = "";
    private SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_detail, container, false);
        adapter = new DistanceSummaryAdapter(getHostActivity());
        ListView listView = view.findViewById(R.id.lvDashboardDetail);
        listView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.pbDD);
        tvNoData = view.findViewById(R.id.txtNoDataAvalable);
        edSearch = view.findViewById(R.id.edSearch);
        edSearch.addTextChangedListener(new SearchTextWatcher(this));
        edSearch.setOnEditorActionListener(new SearchQueryListener(this));
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
        swipeRefresh.setOnRefreshListener(this);
        setActionBarTitle(getHostActivity().getString(R.string.DISTANCE_SUMMARY));
        // When offline, nothing is requested and the keyboard is hidden.
        if (isNetworkAvailable()) {
            loadDistanceSummary("Open");
        } else {
            hideKeyboard();
        }
        return view;
    }

    @Override
    public void onRefresh() {
        if (isNetworkAvailable()) {
            loadDistanceSummary("Reset");
        } else {
            hideKeyboard();
        }
        // The spinner stops at once rather than when the reply comes; the progress bar shows the
        // load instead.
        swipeRefresh.setRefreshing(false);
    }

    /** The callback only appends, so the rows are cleared here before each request. */
    private void loadDistanceSummary(String type) {
        items.clear();
        adapter.clearItems();
        // Clearing the text fires SearchTextWatcher, which filters the now empty adapter with an
        // empty query.
        edSearch.setText("");
        tvNoData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Besides type, the fixed arguments "1228", "Overview" and 0 are sent with the user id and
        // token from the dialog helper.
        getViewModel().getDistanceSummary("getDistanceSummary", getDialogHelper().getUserId(), type, "1228",
                "Overview", 0, getDialogHelper().getAuthToken())
                .enqueue(new DistanceResponseCallback(this));
    }

    /** Shows text in tvNoData with start..end red and bold. */
    void highlightText(String text, int start, int end) {
        // start and end index into text, with end exclusive: for "No data for abc", start 12 and
        // end 15 mark "abc". The colour span excludes text inserted at its edges, while the bold
        // span includes it.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        OutlineHelper.setColorSpan(Color.RED, spannable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvNoData.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    void setNoDataText(String text, int start, int end) {
        // Same as highlightText, kept as a second name for callers.
        highlightText(text, start, end);
    }

    /** Filters the list as the search text changes. */
    static class SearchTextWatcher implements TextWatcher {
        final DistanceFragment fragment;

        SearchTextWatcher(DistanceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The query is saved before filtering so that a later search-key press filters with
            // this same text.
            fragment.query = s.toString();
            fragment.adapter.getFilter().filter(fragment.query, new SearchTextFilterListener(this, fragment.query));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /** Filters the list again when the keyboard's search key is pressed, and hides the keyboard. */
    static class SearchQueryListener implements TextView.OnEditorActionListener {
        final DistanceFragment fragment;

        SearchQueryListener(DistanceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any other editor action returns false so the default handling still runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            AppUtils.hideKeyboard(fragment.getHostActivity(), v);
            // This filters with the saved query rather than v's text; the two match because
            // SearchTextWatcher updates query on every change.
            fragment.adapter.getFilter().filter(fragment.query, new FilterCompleteListener(this, fragment.query));
            return true;
        }
    }
}
