/*
 * Changes which port allocations a GPS device uses. onCreate parses the device's current ports
 * into portSpecMap, then requests the model's port list, whose reply PortSpecCallback handles.
 * Save sends the adapter's selected ports, and PortSaveCallback handles that answer. Without a
 * connection, neither request is sent and a no-internet message is shown.
 */
package com.taltator.flitrack.vts.main;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taltator.flitrack.vts.adapters.PortAllocationAdapter;
import com.taltator.flitrack.vts.models.GpsDeviceItem;
import com.taltator.flitrack.vts.models.PortAllocationItem;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Edits the port specification of one GPS device (extra "GpsDeviceItem"). The model's ports are
 * loaded with those already configured on the device preselected; save sends the selected ones.
 */
public class EditGpsDevice extends BaseActivity {
    GpsDeviceItem device;
    ArrayList<PortAllocationItem> portItems = new ArrayList<>();
    PortAllocationAdapter portAdapter;
    /** Port specification name to {selected port allocation id, property type}, from the device. */
    Map<String, String[]> portSpecMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_gps_device);
        initToolbar();
        showBackButton();
        setToolbarTitle(getString(R.string.edit_device));
        // The intent must carry this extra, since the lines below dereference device at once.
        device = (GpsDeviceItem) getIntent().getSerializableExtra("GpsDeviceItem");
        ((TextView) findViewById(R.id.tv_vehicle_number)).setText(device.getVehicleNumber());
        ((TextView) findViewById(R.id.tv_imei)).setText(device.getImeiNumber());
        ((TextView) findViewById(R.id.tv_device_model)).setText(device.getDeviceModel());
        // The map is filled before the port list is requested, so it is complete by the time that
        // reply arrives.
        readPortSpecification(device.getPortSpecification());
        portAdapter = new PortAllocationAdapter(this, true);
        ((RecyclerView) findViewById(R.id.rv_ports)).setAdapter(portAdapter);
        findViewById(R.id.btn_save).setOnClickListener(v -> savePorts());
        if (isInternetAvailable()) {
            showProgress(true);
            getApiService().getPortSpecification("getPortSpecification", device.getDeviceModelId())
                    .enqueue(new PortSpecCallback(this));
        } else {
            showNoInternetMessage();
        }
    }

    /** The device's configured ports, a JSON array of {PROPERTYNAME, PORTALLOCATIONID, PROPERTYTYPE}. */
    private void readPortSpecification(String portSpecification) {
        try {
            // A malformed string throws JSONException, which ends parsing; rows read before the
            // error stay in portSpecMap.
            JSONArray ports = new JSONArray(portSpecification);
            for (int i = 0; i < ports.length(); i++) {
                JSONObject port = ports.getJSONObject(i);
                // A repeated PROPERTYNAME overwrites the earlier entry. A missing PROPERTYTYPE
                // becomes an empty string through optString, while a missing PROPERTYNAME or
                // PORTALLOCATIONID throws and ends the loop.
                portSpecMap.put(port.getString("PROPERTYNAME"),
                        new String[]{port.getString("PORTALLOCATIONID"), port.optString("PROPERTYTYPE")});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void savePorts() {
        if (isInternetAvailable()) {
            showProgress(true);
            // The fixed arguments after the selected ports are sent unchanged on every save; only
            // the device id, the selection and the project id vary.
            getApiService().setPortSpecification("setGpsDevicePortSpecification", device.getGpsDeviceId(),
                    portAdapter.getSelectedPorts(), "Update", "1131", "Detail", 0, getAppPreference().getProjectId())
                    .enqueue(new PortSaveCallback(this));
        } else {
            showNoInternetMessage();
        }
    }
}
