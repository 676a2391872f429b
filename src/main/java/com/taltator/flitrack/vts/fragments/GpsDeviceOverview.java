/*
 * Lists GPS devices in an expandable list with a live search box. onCreateView binds the views,
 * creates the adapter and registers the fragment as expand listener and text watcher. Each
 * onResume clears the search text and adapter, then requests device data through the view model,
 * and GpsDeviceOverviewCallback receives the result. Typing runs the adapter's filter with a
 * GpsDeviceFilterListener. Expanding a group collapses the previous one. The edit and add actions
 * open their activities only while the network is available; otherwise they just hide the
 * keyboard.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltator.flitrack.vts.adapters.GpsDeviceOverviewAdapter;
import com.taltator.flitrack.vts.main.AddDeviceActivity;
import com.taltator.flitrack.vts.main.EditGpsDevice;
import com.taltator.flitrack.vts.models.GpsDeviceItem;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

public class GpsDeviceOverview extends BaseFragment implements ExpandableListView.OnGroupExpandListener, GpsDeviceOverviewAdapter.OnDeviceEditListener, TextWatcher {
    /**
     * Position of the open group, or -1 before any group has been expanded; onGroupExpand reads
     * and updates it.
     */
    int expandedGroup = -1;
    GpsDeviceOverviewAdapter adapter;
    ArrayList<GpsDeviceItem> deviceList;
    /**
     * Chooses the request parameters in onResume: true sends the fixed "Open"/"Overview" values
     * and the saved column name, false sends nulls.
     */
    boolean initialLoad = true;
    /**
     * These four views are assigned by GpsDeviceOverview_ViewBinding when onCreateView calls
     * ButterKnife.bind.
     */
    ExpandableListView exLvGpsDevice;
    EditText edSearchVehicle;
    TextView tvNoDataAvailableDevice;
    ProgressBar pbReport;

    @Override
    public void onResume() {
        super.onResume();
        // Setting the text fires onTextChanged, which refilters the adapter with an empty string
        // before the reload.
        edSearchVehicle.setText(null);
        if (isNetworkAvailable()) {
            pbReport.setVisibility(View.VISIBLE);
            // The adapter is emptied before the request, so old rows are not shown while it runs.
            adapter.clearItems();
            if (initialLoad) {
                // tripId is 0 in both branches; only action, duration, tab type and column name
                // differ.
                loadDevices("Open", "1137","Overview",0,getDialogHelper().getColumnName());
            } else
                loadDevices(null, null, null, 0, null);
        }else {
            // Offline resumes send no request and leave the list empty after clearing the search
            // field.
            hideKeyboard();
        }


    }

    public void openEditDevice(GpsDeviceItem gpsDeviceItem) {
        if (isNetworkAvailable()) {
            Intent intent = new Intent(activity, EditGpsDevice.class);
            // The selected value is cleared before the edit screen opens, and the chosen device
            // travels in the intent under the "GpsDeviceItem" key.
            getDialogHelper().setSelectedValue("");
            intent.putExtra("GpsDeviceItem", gpsDeviceItem);
            startActivity(intent, null);
        }else {
            hideKeyboard();
        }
    }

    public void onCLickAddDevice() {
        if (isNetworkAvailable()) {
            getDialogHelper().setSelectedValue("");
            Intent intent = new Intent(activity, AddDeviceActivity.class);
            startActivity(intent, null);
        }else {
            hideKeyboard();
        }
    }

    /**
     * The request is asynchronous. This method returns at once, and the reply reaches
     * GpsDeviceOverviewCallback, which holds this fragment.
     */
    private void loadDevices(String action, String timeDuration, String tabType, int tripId, String columnName) {
        pbReport.setVisibility(View.VISIBLE);
        getViewModel().getGpsDeviceData("getGpsDeviceData", getDialogHelper().getUserId(), action, timeDuration, tabType, tripId, columnName).enqueue(new GpsDeviceOverviewCallback(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gps_device, container, false);
        // Binding must come first, because the adapter and listener setup below uses exLvGpsDevice
        // and edSearchVehicle.
        ButterKnife.bind(this, rootView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.gps_device);
        adapter = new GpsDeviceOverviewAdapter(activity, this);
        deviceList = new ArrayList<>();
        exLvGpsDevice.setAdapter(adapter);
        exLvGpsDevice.setOnGroupExpandListener(this);
        edSearchVehicle.addTextChangedListener(this);
        return rootView;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each keystroke starts a new filter pass; the listener gets this fragment and the typed
        // text for when filtering finishes.
        adapter.getFilter().filter(charSequence.toString(), new GpsDeviceFilterListener(this, charSequence));
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Keep a single group expanded at a time.
        if (expandedGroup != -1 && groupPosition != expandedGroup)
            exLvGpsDevice.collapseGroup(expandedGroup);
        // Recorded after the collapse, so the next expansion collapses this group.
        expandedGroup = groupPosition;

        // Keyboard hiding is guarded so that a failure here cannot interrupt the expansion; the
        // exception is only printed.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edSearchVehicle.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
