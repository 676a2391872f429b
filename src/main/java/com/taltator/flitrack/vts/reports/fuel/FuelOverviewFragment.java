/*
 * Lists vehicles for fuel calibration and opens a fuel graph for the one tapped. Once the view
 * exists it clears the screen and asks the view model for the vehicle list, with type "Open" on
 * first load and "Reset" on swipe-to-refresh, and VehicleListCallback receives the response. The
 * search box filters the DailyTravelAdapter as the user types. The views, adapter and items are
 * all set in onViewCreated, so the text and click callbacks depend on it having run. Without a
 * network, loading and navigation are skipped and only the keyboard is hidden.
 */
package com.taltator.flitrack.vts.reports.fuel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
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

import java.util.ArrayList;

public class FuelOverviewFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefresh;
    EditText searchBox;
    ProgressBar progressBar;
    ArrayList<DailyTravelItem> items;
    TextView noDataText;
    DailyTravelAdapter adapter;
    /**
     * Host activity captured in onAttach, used as the context for the adapter and for the intent
     * to the graph screen.
     */
    FragmentActivity activity3;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Offline, a tap opens nothing and only hides the keyboard.
        if (isNetworkAvailable()) {
            // position indexes the adapter behind the list, so the item is the row the user
            // tapped.
            DailyTravelItem item = (DailyTravelItem) adapter.getItem(position);
            int vehicleID = item.getVehicleId();
            String vehicleNmae = item.getVehicleNumber();
            String speedUnit = item.getSpeedUnit();
            getDialogHelper().setNavigationSource("");
            Intent i = new Intent(activity3, FuelGraphActivity.class);
            i.putExtra("vehicleId", vehicleID);
            i.putExtra("vehicleNo", vehicleNmae);
            i.putExtra(" ", speedUnit);
            startActivity(i, null);
        } else {
            hideKeyboard();
        }
    }

    private void highlightText(String vehicleNumber, int start, int length) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(vehicleNumber);
        StyleSpan characterStyleSpan = new StyleSpan(Typeface.BOLD);
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.RED);

        spannable.setSpan(backgroundColorSpan,start,length, 33);
        spannable.setSpan(characterStyleSpan,start,length, 18);
        noDataText.setText(spannable, TextView.BufferType.SPANNABLE);
    }
    /**
     * Resets the screen and starts an asynchronous fetch of the vehicle list; type is passed to
     * the API unchanged. The search is cleared first, so a reload always starts unfiltered.
     */
    private void loadVehicles(String type) {
        AppUtils.hideSoftKeyboard(getHostActivity(), searchBox);
        items.clear();
        searchBox.setText("");
        searchBox.clearFocus();
        // Hidden after the search box is cleared, so a no-data message that onTextChanged shows
        // while items is empty does not stay up during the load.
        noDataText.setVisibility(View.GONE);
        adapter.clearData();
        progressBar.setVisibility(View.VISIBLE);
        try {
            // The call is enqueued, so this returns at once and VehicleListCallback gets this
            // fragment for the result. An exception thrown while building or enqueuing the call is
            // only printed.
            getViewModel().callApi("getVehicleList", getDialogHelper().getUserId(),
                    "FuelCalibration", type, "1453", "Overview", 0, getDialogHelper().getAuthToken())
                    .enqueue(new VehicleListCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the search on return drops any filter; with items loaded, this runs the adapter
        // filter with an empty string.
        searchBox.setText("");
        searchBox.clearFocus();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dashboard_detail, container,
                false);
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        activity3 = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new DailyTravelAdapter(activity3, true);
        ListView lvDashboardDetail = view.findViewById(R.id.lvDashboardDetail);
        lvDashboardDetail.setAdapter(adapter);
        lvDashboardDetail.setOnItemClickListener(this);
        // items is created before the text listener is added below, so onTextChanged never sees a
        // null list.
        items = new ArrayList<>();
        progressBar = view.findViewById(R.id.pbDD);
        searchBox = view.findViewById(R.id.edSearch);
        noDataText = view.findViewById(R.id.txtNoDataAvalable);
        searchBox.addTextChangedListener(this);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        // If the layout has no swipe container, pull-to-refresh is not wired up.
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
            swipeRefresh.setOnRefreshListener(this);
        }
        if (isNetworkAvailable()) {
            loadVehicles("Open");
        } else {
            hideKeyboard();
        }
        setActionBarTitle(getHostActivity().getString(R.string.FUEL_GRAPH));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The filter runs only when items has entries, and FilterResultListener gets both the
        // fragment and the typed text. Otherwise any typing just shows the no-data message.
        if(items.size()>0) {
            adapter.getFilter().filter(s.toString(), new FilterResultListener(this, s));
        }else {
            noDataText.setText(getHostActivity().getResources().getString(R.string.no_data));
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        //do nothing
    }

    @Override
    public void onRefresh() {
        if (isNetworkAvailable()) {
            loadVehicles("Reset");
        } else {
            hideKeyboard();
        }
        // The swipe spinner stops at once because progressBar from loadVehicles shows the reload.
        // This listener is registered only when swipeRefresh was found, so it is non-null here.
        swipeRefresh.setRefreshing(false);
    }
}
