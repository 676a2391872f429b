package com.taltator.flitrack.vts.fragments;

import android.view.View;

import b.a.a.a.a_2;
import b.e.c.z;
import b.h.a.a.c.c_2;

import com.taltator.flitrack.vts.models.GpsDeviceItem;
import com.taltator.radar.vts.R;

import g.E;
import g.b_2;
import g.d_2;

/**
 * Fills the GPS device list and its adapter from the server reply.
 */
class GpsDeviceOverviewCallback implements d_2<c_2> {
    final GpsDeviceOverview gpsDeviceOverview;

    GpsDeviceOverviewCallback(GpsDeviceOverview gpsDeviceOverview) {
        this.gpsDeviceOverview = gpsDeviceOverview;
    }

    @Override
    public void a(b_2<c_2> call, E<c_2> response) {
        // The progress indicator is hidden first, so it stops whatever the outcome.
        gpsDeviceOverview.initialLoad = false;
        gpsDeviceOverview.getDialogHelper().setSearchQuery("");
        gpsDeviceOverview.pbReport.setVisibility(View.INVISIBLE);
        try {
            c_2 k = response.a();
            if (k != null) {
                if (k.a.equals("SUCCESS")) {
                    // A successful reply with no rows leaves the previous list and adapter
                    // unchanged.
                    if (k.b.size() > 0) {
                        // Old rows are cleared only when new rows have arrived, so the new rows
                        // replace the list instead of being added to it.
                        if (gpsDeviceOverview.deviceList.size() > 0) {
                            gpsDeviceOverview.tvNoDataAvailableDevice.setVisibility(View.GONE);
                            gpsDeviceOverview.deviceList.clear();
                            gpsDeviceOverview.adapter.clearData();
                        }

                        for (int i = 0; i < k.b.size(); i++) {
                            z jobj = k.b.get(i);
                            String gpsDeviceId = jobj.a("GPSDEVICEID").g();
                            String deviceName = jobj.a("DEVICENAME").g();
                            String companyId = jobj.a("COMPANYID").g();
                            String company = jobj.a("COMPANY").g();
                            String locationId = jobj.a("LOCATIONID").g();
                            String location = jobj.a("LOCATION").g();
                            String deviceModel = jobj.a("DEVICEMODEL").g();
                            String deviceModelId = jobj.a("DEVICEMODELID").g();
                            String imeiNumber = jobj.a("IMEINUMBER").g();
                            String vehicleId = jobj.a("VEHICLEID").g();
                            String vehicleNumber = jobj.a("VEHICLENUMBER").g();
                            String vehicleName = jobj.a("VEHICLENAME").g();
                            String simNumber = jobj.a("SIMNUMBER").g();
                            String createdDate = jobj.a("CREATEDDATE").g();
                            String activationDate = jobj.a("ACTIVATIONDATE").g();
                            String vehicleStatus = jobj.a("STATUS").g();
                            String timeZoneId = jobj.a("TIMEZONE").g();
                            String totalPort = jobj.a("TOTALPORT").g();
                            // Read with toString(), unlike the other fields, which use g().
                            String portSpecification = jobj.a("PORTSPECIFICATION").toString();
                            String expireDate = "";
                            // expireDate stays "" unless the jobj.c check for "EXPIREDATE" passes.
                            if(jobj.c("EXPIREDATE")) {
                                expireDate = jobj.a("EXPIREDATE").g();
                            }

                            gpsDeviceOverview.deviceList.add(new GpsDeviceItem(gpsDeviceId, deviceName, companyId, company, locationId, location,
                                    deviceModel, deviceModelId, imeiNumber, vehicleId, vehicleNumber, vehicleName,
                                    simNumber, createdDate, activationDate, vehicleStatus,totalPort,portSpecification,expireDate,timeZoneId));
                        }

                        // The adapter gets the whole list only after every row has been added.
                        gpsDeviceOverview.adapter.setData(gpsDeviceOverview.deviceList);
                    }

                } else {
                    gpsDeviceOverview.showToast(gpsDeviceOverview.getHostActivity().getString(R.string.oops_something_wrong_server));
                }
            } else {
                gpsDeviceOverview.showToast(gpsDeviceOverview.getHostActivity().getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception e) {
            // Parse errors are only printed. The list can keep the rows that were added before the
            // failure.
            e.printStackTrace();
        }
    }

    @Override
    public void a(b_2<c_2> call, Throwable t) {
        // On failure only progress is hidden. initialLoad and the search query stay as they were.
        gpsDeviceOverview.pbReport.setVisibility(View.INVISIBLE);

        a_2.a(gpsDeviceOverview, R.string.oops_something_wrong_server);

    }
}
