/*
 * Shows the vehicles for one dashboard status and opens AdvancePlayBack for a tapped vehicle.
 * onCreateView wires the search box, list and swipe refresh and reads the status argument. With a
 * network it then calls loadDashboardData; DashboardDetailCallback writes the reply into items and
 * the adapter. Each keystroke filters the adapter and lets DashboardFilterListener show the
 * highlighted "no match" text. Typed text first passes through a SearchInputFilter built with this
 * fragment.
 */
package com.taltator.flitrack.vts.reports;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltator.flitrack.vts.adapters.DashboardDetailAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.main.AdvancePlayBack;
import com.taltator.flitrack.vts.models.DashboardDetailItem;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

import shared.outline.support.helper.OutlineHelper;

public class DashboardDetailFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
  ArrayList<DashboardDetailItem> items;
  DashboardDetailAdapter adapter;
  TextView noDataView;
  ProgressBar progressBar;
  private EditText searchEdit;
  private ListView listView;
  private SwipeRefreshLayout swipeRefresh;
  private String status;
  private InputFilter inputFilter = new SearchInputFilter(this);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dashboard_detail, container, false);

    searchEdit = (EditText) view.findViewById(R.id.edSearch);
    progressBar = (ProgressBar) view.findViewById(R.id.pbDD);
    // The list must exist before loadDashboardData below reads items.size().
    initializeArrayList();
    searchEdit.addTextChangedListener(this);
    searchEdit.setFilters(new InputFilter[]{inputFilter});
    noDataView = (TextView) view.findViewById(R.id.txtNoDataAvalable);
    noDataView.setVisibility(View.GONE);
    listView = (ListView) view.findViewById(R.id.lvDashboardDetail);

    swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
    if (swipeRefresh != null) {
      swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
        ResourcesCompat.getColor(getResources(), R.color.mapGreen, null), ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
      swipeRefresh.setOnRefreshListener(this);
    }
    // Rows respond to taps only for users holding right "1475" or "2032"; for anyone else
    // onItemClick is never registered.
    if (AppConstants.userRights.contains("1475") || AppConstants.userRights.contains("2032")) {
      listView.setOnItemClickListener(this);
    }
    try {
      // Without arguments the status is "TOTAL". With arguments that lack "status", getString
      // returns null, and that null is sent in the request.
      status = getArguments() != null ? getArguments().getString("status") : "TOTAL";
      Log.d("Status", status + "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    adapter = new DashboardDetailAdapter(activity);
    listView.setAdapter(adapter);
    setActionBarTitle(getHostActivity().getString(R.string.playback));
    if (isNetworkAvailable()) {
      loadDashboardData();
    } else {
      hideKeyboard();
    }
    return view;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    if (isNetworkAvailable()) {
      DashboardDetailItem vehicleInformationModel = (DashboardDetailItem) adapter.getItem(position);
      // A vehicle whose status contains "NODATA" only gets a toast; no playback screen opens.
      if (vehicleInformationModel.getVehicleStatus().contains("NODATA")) {
        OutlineHelper.showToastRes(DashboardDetailFragment.this, R.string.no_data);
      } else {
        // Hiding the keyboard is best effort: a failure is logged, and playback still opens.
        try {
          InputMethodManager imm = (InputMethodManager) activity.
            getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
          e.printStackTrace();
        }
        Intent intent = new Intent(activity, AdvancePlayBack.class);
        intent.putExtra("vehicletype", vehicleInformationModel.getVehicleType());
        // This extra uses a single-space key with the value "km/h"; the receiving screen must read
        // the same key.
        intent.putExtra(" ", "km/h");
        intent.putExtra("vehicleId", vehicleInformationModel.getVehicleId());
        startActivity(intent, null);
      }
    }

  }

  void highlightText(String text, int start, int end) {
    Spannable p = Spannable.Factory.getInstance().newSpannable(text);
    StyleSpan span = new StyleSpan(Typeface.BOLD);
    // Colour and bold both cover start to end, as in DailyTravelFragment. Both must lie within
    // text, or setSpan throws.
    OutlineHelper.setColorSpan(Color.RED, p, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    p.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    noDataView.setText(p, TextView.BufferType.SPANNABLE);
  }

  private void initializeArrayList() {
    items = new ArrayList<>();
  }

  private void loadDashboardData() {
    // The reset runs only when items already holds rows. On the first load the list is empty, so
    // the adapter and search box are left alone. Clearing the search text also fires onTextChanged
    // with an empty query.
    if (items.size() > 0) {
      items.clear();
      adapter.clearItems();
      searchEdit.setText("");
    }
    progressBar.setVisibility(View.VISIBLE);
    try {
      // Apart from the user id, only status varies; it comes from the fragment arguments.
      getViewModel().fetchDashboardData("getDashboardData", getDialogHelper().getUserId(), status, false).enqueue(new DashboardDetailCallback(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void onRefresh() {
    // The keyboard is hidden on every pull, with or without a network.
    AppUtils.hideSoftKeyboard(getActivity(), searchEdit);
    if (isNetworkAvailable()) {
      loadDashboardData();
    } else {
      hideKeyboard();
    }
    // The spinner stops at once; progressBar shows the load.
    swipeRefresh.setRefreshing(false);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The listener keeps the current text and compares it with "" to decide whether to show the
    // message.
    adapter.getFilter().filter(s.toString(), new DashboardFilterListener(this, s));
  }
}
