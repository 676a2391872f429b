/*
 * Retrofit callback that turns a port-specification reply into the port rows EditGpsDevice shows.
 * Each data row becomes a PortAllocationItem holding the spec id, name and category. Its spinner
 * list starts with a localized Select entry with id 0, followed by the row's port allocations.
 * When the spec name is already in portSpecMap, the row is enabled with the saved selection and
 * type. portItems is cleared, rebuilt in reply order and handed to portAdapter; an empty data list
 * leaves the previous rows in place.
 */
package com.taltator.flitrack.vts.main;

import android.util.Log;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem;
import com.taltator.flitrack.vts.models.PortAllocationItem;
import com.taltator.radar.vts.R;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;

class PortSpecCallback implements Callback<ApiResponse> {
     final EditGpsDevice device;

      PortSpecCallback(EditGpsDevice device) {
        this.device = device;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Progress is hidden first on every reply, before any checks.
        device.showProgress(false);
        try {
            if (response.body() != null) {
                if (response.body().status.equals("SUCCESS")) {

                    int port_Allocation_Id ;
                    String portName ;
                    if (response.body().data.size() > 0) {

                        // The adapter is told about the clear before the loop refills the list.
                        if (device.portItems.size() > 0) {
                            device.portItems.clear();
                            device.portAdapter.notifyDataSetChanged();
                        }

                        for (int i = 0; i < response.body().data.size(); i++) {

                            JsonObject row = response.body().data.get(i);
                            String propertyCategory;
                            String selectedId = "";
                            String propertyType = "";
                            boolean enabledValue = false;
                            // A missing key or a non-numeric id throws. The catch then leaves the
                            // rows built so far in portItems without passing them to the adapter.
                            int portSpecId = row.get("MODELPORTSPECIFICATIONID").getAsInt();
                            String portSpecName = row.get("PROPERTYNAME").getAsString();
                            propertyCategory = row.get("PROPERTYCATEGORY").getAsString();

                            // Ports already configured on the device come preselected.
                            if (device.portSpecMap.containsKey(portSpecName)) {
                                // portSpecMap values are arrays whose index 0 is the selected id
                                // and index 1 the property type. Specs not in the map get "" for
                                // both and stay disabled.
                                selectedId = device.portSpecMap.get(portSpecName)[0];
                                propertyType = device.portSpecMap.get(portSpecName)[1];
                                enabledValue = true;
                                Log.e("YESSSSSSSSS", selectedId);
                                Log.e("YESS>devicePorSpId : ", propertyType);
                            }
                            ArrayList<AddDeviceSpinnerItem> spinnerModels = new ArrayList<>();
                            // The placeholder takes position 0, so allocation j sits at spinner
                            // position j+1. For example, two allocations give three entries.
                            spinnerModels.add(new AddDeviceSpinnerItem(0, device.getResources().getString(R.string.select)));
                            JsonArray allocations = row.get("PORTALLOCATIONDATA").getAsJsonArray();
                            for (int j = 0; j < allocations.size(); j++) {
                                JsonObject allocation = allocations.get(j).getAsJsonObject();
                                port_Allocation_Id = allocation.get("PORTALLOCATIONID").getAsInt();
                                portName = allocation.get("PORTNAME").getAsString();
                                spinnerModels.add(new AddDeviceSpinnerItem(port_Allocation_Id, portName));
                            }


                            device.portItems.add(new PortAllocationItem(enabledValue, propertyType, portSpecId, portSpecName, propertyCategory, spinnerModels, selectedId));

                        }

                        // The adapter gets the list only after every row has been added.
                        device.portAdapter.setItems(device.portItems);
                    }
                } else {
                    device.showToast(device.getString(R.string.oops_something_wrong_server));
                }
            } else {
                device.showToast(device.getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // Progress is hidden here too, so a failed call does not leave the indicator showing.
        device.showProgress(false);
        device.showToast(device.getString(R.string.oops_something_wrong_server));
    }
}
