/*
 * Turns the reply to the device-list request into GpsDeviceItem rows for the GpsDeviceOverview
 * screen. The screen's initialLoad flag, search query and progress bar are reset first. Then each
 * JsonObject in the body's b list is read field by field into the shared deviceList, which is
 * handed to the adapter. A null body, or a body whose a field is not "SUCCESS", shows the server
 * error toast. A failed call hides the progress bar and passes the screen to a_2.a.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;

import b.a.a.a.a_2;
import com.google.gson.JsonObject;
import b.h.a.a.c.c_2;

import com.taltator.flitrack.vts.models.GpsDeviceItem;
import com.taltator.radar.vts.R;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

class GpsDeviceOverviewCallback implements Callback<c_2> {
    final GpsDeviceOverview gpsDeviceOverview;

    GpsDeviceOverviewCallback(GpsDeviceOverview gpsDeviceOverview) {
        this.gpsDeviceOverview = gpsDeviceOverview;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        // These resets run before the body is read, so they happen on every reply, including null
        // and failing ones.
        gpsDeviceOverview.initialLoad = false;
        gpsDeviceOverview.getDialogHelper().setSearchQuery("");
        gpsDeviceOverview.pbReport.setVisibility(View.INVISIBLE);
        try {
            c_2 k = response.body();
            if (k != null) {
                if (k.a.equals("SUCCESS")) {
                    // An empty b list leaves deviceList, the adapter and the no-data view as they
                    // were, so the rows from the last load stay on screen.
                    if (k.b.size() > 0) {
                        // Old rows are dropped only when new ones exist; both deviceList and the
                        // adapter are cleared so neither keeps rows from the previous load.
                        if (gpsDeviceOverview.deviceList.size() > 0) {
                            gpsDeviceOverview.tvNoDataAvailableDevice.setVisibility(View.GONE);
                            gpsDeviceOverview.deviceList.clear();
                            gpsDeviceOverview.adapter.clearData();
                        }

                        for (int i = 0; i < k.b.size(); i++) {
                            JsonObject jobj = k.b.get(i);
                            // Every key read with get must be present: Gson returns null for a
                            // missing member, the call on it throws, and the catch below handles
                            // it.
                            String gpsDeviceId = jobj.get("GPSDEVICEID").getAsString();
                            String deviceName = jobj.get("DEVICENAME").getAsString();
                            String companyId = jobj.get("COMPANYID").getAsString();
                            String company = jobj.get("COMPANY").getAsString();
                            String locationId = jobj.get("LOCATIONID").getAsString();
                            String location = jobj.get("LOCATION").getAsString();
                            String deviceModel = jobj.get("DEVICEMODEL").getAsString();
                            String deviceModelId = jobj.get("DEVICEMODELID").getAsString();
                            String imeiNumber = jobj.get("IMEINUMBER").getAsString();
                            String vehicleId = jobj.get("VEHICLEID").getAsString();
                            String vehicleNumber = jobj.get("VEHICLENUMBER").getAsString();
                            String vehicleName = jobj.get("VEHICLENAME").getAsString();
                            String simNumber = jobj.get("SIMNUMBER").getAsString();
                            String createdDate = jobj.get("CREATEDDATE").getAsString();
                            String activationDate = jobj.get("ACTIVATIONDATE").getAsString();
                            String vehicleStatus = jobj.get("STATUS").getAsString();
                            String timeZoneId = jobj.get("TIMEZONE").getAsString();
                            String totalPort = jobj.get("TOTALPORT").getAsString();
                            // Read with toString(), unlike the other fields, which use getAsString().
                            String portSpecification = jobj.get("PORTSPECIFICATION").toString();
                            String expireDate = "";
                            // EXPIREDATE is the only optional key; a device without it gets an
                            // empty string.
                            if(jobj.has("EXPIREDATE")) {
                                expireDate = jobj.get("EXPIREDATE").getAsString();
                            }

                            // The constructor takes totalPort, portSpecification and expireDate
                            // before timeZoneId, which comes last, not in the order the keys are
                            // read; keep this argument order when adding fields.
                            gpsDeviceOverview.deviceList.add(new GpsDeviceItem(gpsDeviceId, deviceName, companyId, company, locationId, location,
                                    deviceModel, deviceModelId, imeiNumber, vehicleId, vehicleNumber, vehicleName,
                                    simNumber, createdDate, activationDate, vehicleStatus,totalPort,portSpecification,expireDate,timeZoneId));
                        }

                        gpsDeviceOverview.adapter.setData(gpsDeviceOverview.deviceList);
                    }

                } else {
                    gpsDeviceOverview.showToast(gpsDeviceOverview.getHostActivity().getString(R.string.oops_something_wrong_server));
                }
            } else {
                gpsDeviceOverview.showToast(gpsDeviceOverview.getHostActivity().getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception e) {
            // Parse errors are printed. The list can keep the rows that were added before the
            // failure; the adapter is given them and the server error is shown.
            e.printStackTrace();
            gpsDeviceOverview.adapter.setData(gpsDeviceOverview.deviceList);
            gpsDeviceOverview.showToast(gpsDeviceOverview.getHostActivity().getString(R.string.oops_something_wrong_server));
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        gpsDeviceOverview.pbReport.setVisibility(View.INVISIBLE);

        // The progress bar is hidden before a_2.a is called, matching the reset done at the start
        // of onResponse.
        a_2.a(gpsDeviceOverview, R.string.oops_something_wrong_server);

    }
}
