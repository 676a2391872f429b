package com.taltator.flitrack.vts.fragments;

import android.util.Log;
import android.view.View;

import b.a.a.a.a_2;
import b.e.c.z;
import b.h.a.a.c.c_2;

import com.taltator.flitrack.vts.models.DashboardDetailItem;
import com.taltator.radar.vts.R;

import g.b_2;
import g.d_2;

/**
 * Reply handler for the detail list request. It appends one DashboardDetailItem per returned row
 * to fragment.items and refreshes the adapter.
 */
class DashboardCallback2 implements d_2<c_2> {
    final DashboardDetailFragment fragment;

    DashboardCallback2(DashboardDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2<c_2> call, g.E<c_2> response) {
        try {
            // These resets run for every reply, failed ones included, before the body is checked.
            fragment.firstLoad = false;
            fragment.getDialogHelper().setStatusFilter("");
            fragment.progressBar.setVisibility(View.INVISIBLE);

            // A null body, or a status other than "SUCCESS", shows the server-error toast and
            // leaves the list untouched.
            c_2 responseBody = response.a();
            if (responseBody != null) {
                if (responseBody.a.equals("SUCCESS")) {
                    fragment.tvNoData.setVisibility(View.GONE);

                    if (responseBody.b.size() > 0) {
                        String IGNITION = "", AC = "", PWR = "", GPS = "", FUEL = "", TANK = "",
                                DOOR = "", TEMPRATURE = "", BatteryStatus = "", SPEED_FLD = "",
                                IMMOBILIZE = "", SECUIRTY = "", Driver_Number = "", Temperature = "", temperatureUnit = "C",
                                duration = "", internalBatteryPercentage = "", LAT = "0.0", LON = "0.0";

                        for (int x = 0; x < responseBody.b.size(); x++) {
                            z entry = responseBody.b.get(x);
                            // Any exception while reading an entry falls to the catch below, which
                            // shows "error". Items added before it stay in fragment.items, but the
                            // adapter is not updated.
                            int VEHICLE_ID = entry.a("VEHICLE_ID").c();
                            String VEHICLE_NUMBER = entry.a("VEHICLE_NUMBER").g();
                            String VEHICLESTATUS = entry.a("VEHICLESTATUS").g();
                            String LOCATION = entry.a("LOCATION").g();
                            String VEHICLETYPE = entry.a("VEHICLETYPE").g();
                            String DATA_RECEIVED_TIME = entry.a("DATA_RECEIVED_TIME").g();

                            if (entry.c("DRIVER_NO")) {
                                Driver_Number = entry.a("DRIVER_NO").g();
                            }
                            if (entry.c("LAT")) {
                                LAT = entry.a("LAT").g();
                            }
                            if (entry.c("LON")) {
                                LON = entry.a("LON").g();
                            }
                            if (entry.c("IMEINO")) {
                                LON = entry.a("IMEINO").g();
                            }
                            if (entry.c("IGNITION")) {
                                IGNITION = entry.a("IGNITION").g();
                            }
                            if (entry.c("AC")) {
                                // These flags are lowercased; the remaining fields keep the case
                                // they were sent in.
                                AC = entry.a("AC").g().toLowerCase();
                            }
                            if (entry.c("POWER")) {
                                PWR = entry.a("POWER").g().toLowerCase();
                            }
                            if (entry.c("GPS")) {
                                GPS = entry.a("GPS").g().toLowerCase();
                            }
                            if (entry.c("FUEL")) {
                                FUEL = entry.a("FUEL").g().toLowerCase();
                            }
                            if (entry.c("TANK")) {
                                TANK = entry.a("TANK").g().toLowerCase();
                            }
                            if (entry.c("DOOR")) {
                                DOOR = entry.a("DOOR").g().toLowerCase();
                            }
                            if (entry.c("TEMPRATURE")) {
                                TEMPRATURE = entry.a("TEMPRATURE").g().toLowerCase();
                            }

                            // Speed, immobilize, security and battery status get a default for
                            // each entry when their key is absent: "0 km/h", "Off", "Off" and the
                            // no-data string.
                            if (entry.c("SPEED")) {
                                SPEED_FLD = entry.a("SPEED").g();
                            } else {
                                SPEED_FLD = "0 km/h";
                            }
                            if (entry.c("IMMOBILIZE")) {
                                IMMOBILIZE = entry.a("IMMOBILIZE").g();
                            } else {
                                IMMOBILIZE = "Off";
                            }
                            if (entry.c("SECURITY")) {
                                SECUIRTY = entry.a("SECURITY").g();
                            } else {
                                SECUIRTY = "Off";
                            }

                            if (entry.c("BATTERYSTATUS")) {
                                BatteryStatus = entry.a("BATTERYSTATUS").g();
                            } else {
                                BatteryStatus = fragment.m().getString(R.string.no_data);
                            }

                            if (entry.c("TEMPERATURE")) {
                                Temperature = entry.a("TEMPERATURE").g();
                            }
                            if (entry.c("UNIT")) {
                                temperatureUnit = entry.a("UNIT").g();
                            }
                            if (entry.c("DURATION")) {
                                duration = entry.a("DURATION").g();
                            }
                            if (entry.c("INTERNALBATTERYPERCENTAGE")) {
                                internalBatteryPercentage = entry.a("INTERNALBATTERYPERCENTAGE").g();
                            }

                            // The ninth argument is always an empty string here.
                            DashboardDetailItem item = new DashboardDetailItem(VEHICLE_ID, VEHICLE_NUMBER, VEHICLESTATUS, LOCATION, VEHICLETYPE,
                                    Driver_Number, LAT, LON, "", IGNITION, AC, FUEL, PWR, TANK, DOOR, TEMPRATURE, GPS, IMMOBILIZE, SECUIRTY,
                                    DATA_RECEIVED_TIME, BatteryStatus, SPEED_FLD, Temperature, temperatureUnit, duration, internalBatteryPercentage);
                            // Rows are appended; fragment.items is never cleared here.
                            fragment.items.add(item);
                        }

                        // The count is the number of rows in this reply, not the size of
                        // fragment.items.
                        fragment.getDialogHelper().setVehicleCount(responseBody.b.size());
                        fragment.adapter.updateItems(fragment.items);
                    } else {
                        // A successful reply with no rows shows the no-data message instead of a
                        // list.
                        fragment.tvNoData.setText(fragment.getHostActivity().getString(R.string.no_data));
                        fragment.tvNoData.setVisibility(View.VISIBLE);
                    }
                } else
                    fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
            } else
                fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
        } catch (Exception e) {
            e.printStackTrace();
            fragment.showToast("error");
        }
    }

    @Override
    public void a(b_2<c_2> call, Throwable t) {
        Log.e("ERROR", "Error in dd", t);
        fragment.progressBar.setVisibility(View.INVISIBLE);
        a_2.a(fragment, R.string.oops_something_wrong_server);
    }
}
