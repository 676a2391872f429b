/*
 * Lists vehicles for the daily-travel report and opens DailyTravelDetail for a tapped one.
 * onCreateView builds the list, search box and swipe refresh and, when a network is present, calls
 * loadTravelList; the reply is handled by DailyTravelCallback, which writes into travelAdapter.
 * Each keystroke runs the adapter filter with a DailyTravelFilterListener, which uses
 * highlightText for the "no match" message. Those helper classes read the package-private fields.
 * activity4 is set in onAttach, which runs before onCreateView, and the adapter, strings and
 * action bar title all use it.
 */
package com.taltator.flitrack.vts.reports;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltator.flitrack.vts.adapters.DailyTravelAdapter;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.DailyTravelItem;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

import shared.outline.support.helper.OutlineHelper;

public class DailyTravelFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
  DailyTravelAdapter travelAdapter;
  /**
   * The cast in onAttach requires the host to be a FragmentActivity.
   */
  FragmentActivity activity4;
  EditText searchEdit;
  TextView noDataView;
  ProgressBar progressBar;
  private SwipeRefreshLayout swipeRefresh;

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (isNetworkAvailable()) {
      DailyTravelItem travelItem = (DailyTravelItem) travelAdapter.getItem(position);
      int vid = travelItem.getVehicleId();
      String vehicleNo = travelItem.getVehicleNumber();
      Intent intent = new Intent(activity4, DailyTravelDetail.class);
      // The stored selection is cleared before leaving, as DailyTravelCallback also does on each
      // reply.
      getDialogHelper().setSelection("");
      // The detail screen is handed the vehicle id as an int under "vehicleId" and its number
      // under "vehicleNo".
      intent.putExtra("vehicleId", vid);
      intent.putExtra("vehicleNo", vehicleNo);
      startActivity(intent, null);
    } else {
      hideKeyboard();
    }
  }

  void highlightText(String text, int start, int end) {
    Spannable p = Spannable.Factory.getInstance().newSpannable(text);
    StyleSpan span = new StyleSpan(Typeface.BOLD);
    // Colour and bold both cover start to end. Both must lie within text with start not past end,
    // or setSpan throws.
    OutlineHelper.setColorSpan(Color.RED, p, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    p.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    noDataView.setText(p, TextView.BufferType.SPANNABLE);
  }

  private void loadTravelList(String swipe) {
    AppUtils.hideSoftKeyboard(getHostActivity(), searchEdit);
    // The adapter and search box are cleared before the request, so an old filter text never
    // applies to the new list. Setting the text to null also fires onTextChanged, which filters
    // the emptied adapter.
    travelAdapter.clearItems();
    searchEdit.setText(null);
    progressBar.setVisibility(View.VISIBLE);
    try {
      // swipe is "Open" on the first load and "Reset" from pull-to-refresh; the other arguments
      // are fixed apart from the user and project ids.
      getViewModel().fetchVehicleList("getVehicleList", getDialogHelper().getUserId(), swipe, "1279", "Overview", 0, getDialogHelper().getProjectId()).enqueue(new DailyTravelCallback(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dashboard_detail, container, false);
    travelAdapter = new DailyTravelAdapter(activity4, true);
    ListView listView = (ListView) view.findViewById(R.id.lvDashboardDetail);
    listView.setAdapter(travelAdapter);
    listView.setOnItemClickListener(this);
    progressBar = (ProgressBar) view.findViewById(R.id.pbDD);
    searchEdit = (EditText) view.findViewById(R.id.edSearch);
    noDataView = (TextView) view.findViewById(R.id.txtNoDataAvalable);
    searchEdit.addTextChangedListener(this);
    swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
    if (swipeRefresh != null) {
      swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
        ResourcesCompat.getColor(getResources(), R.color.mapGreen, null), ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
      swipeRefresh.setOnRefreshListener(this);
    }
    if (isNetworkAvailable()) {
      loadTravelList("Open");
    } else {
      hideKeyboard();
    }
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(activity4.getString(R.string.DAILY_TRAVEL_DETAIL));
    return view;
  }

  @Override
  public void onAttach(Context context) {
    activity4 = (FragmentActivity) context;
    super.onAttach(context);
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void onRefresh() {
    if (isNetworkAvailable()) {
      loadTravelList("Reset");
    } else {
      hideKeyboard();
    }
    // The refresh spinner stops at once; progressBar shows the load instead.
    swipeRefresh.setRefreshing(false);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // A new listener is made for each change, holding the text as it was at that moment.
    travelAdapter.getFilter().filter(s.toString(), new DailyTravelFilterListener(this, s));
  }
}
