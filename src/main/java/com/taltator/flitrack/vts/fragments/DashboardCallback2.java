/*
 * Handles the reply to a dashboard-detail request for DashboardDetailFragment. onResponse turns
 * each JSON entry of the body's b list into a DashboardDetailItem and appends it to the fragment's
 * items, then passes the list to the adapter and the row count to the dialog helper. A null body,
 * an a value other than "SUCCESS", or any exception while reading rows ends in a toast instead of
 * an adapter update. onFailure logs the throwable, hides the progress bar and hands the
 * server-error string to a_2.a.
 */
package com.taltator.flitrack.vts.fragments;

import android.util.Log;
import android.view.View;

import b.a.a.a.a_2;
import com.google.gson.JsonObject;
import b.h.a.a.c.c_2;

import com.taltator.flitrack.vts.models.DashboardDetailItem;
import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;

class DashboardCallback2 implements Callback<c_2> {
    /**
     * Reads and writes the fragment's fields directly: firstLoad, progressBar, tvNoData, items and
     * adapter.
     */
    final DashboardDetailFragment fragment;

    DashboardCallback2(DashboardDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<c_2> call, retrofit2.Response<c_2> response) {
        try {
            // These three steps run before the body is checked, so they happen on every response,
            // including error and empty ones.
            fragment.firstLoad = false;
            fragment.getDialogHelper().setNavigationSource("");
            fragment.progressBar.setVisibility(View.INVISIBLE);

            // Retrofit gives a null body for non-2xx responses, and that case falls through to the
            // toast in the last else.
            c_2 responseBody = response.body();
            if (responseBody != null) {
                if (responseBody.a.equals("SUCCESS")) {
                    // The no-data label is hidden as soon as the status is SUCCESS. It is shown
                    // again below only when b is empty.
                    fragment.tvNoData.setVisibility(View.GONE);

                    if (responseBody.b.size() > 0) {
                        for (int x = 0; x < responseBody.b.size(); x++) {
                            // Each row starts from these defaults, so a field a row lacks is not
                            // taken from the row before it.
                            String IGNITION = "", AC = "", PWR = "", GPS = "", FUEL = "", TANK = "",
                                    DOOR = "", TEMPRATURE = "", BatteryStatus = "", SPEED_FLD = "",
                                    IMMOBILIZE = "", SECUIRTY = "", Driver_Number = "", Temperature = "", temperatureUnit = "C",
                                    duration = "", internalBatteryPercentage = "", LAT = "0.0", LON = "0.0", IMEINO = "";

                            JsonObject entry = responseBody.b.get(x);
                            // These six members are read without a has() check. If one is missing,
                            // get returns null and the call throws, which jumps to the catch. Rows
                            // added before that stay in fragment.items, but the adapter is not
                            // updated.
                            int VEHICLE_ID = entry.get("VEHICLE_ID").getAsInt();
                            String VEHICLE_NUMBER = entry.get("VEHICLE_NUMBER").getAsString();
                            String VEHICLESTATUS = entry.get("VEHICLESTATUS").getAsString();
                            String LOCATION = entry.get("LOCATION").getAsString();
                            String VEHICLETYPE = entry.get("VEHICLETYPE").getAsString();
                            String DATA_RECEIVED_TIME = entry.get("DATA_RECEIVED_TIME").getAsString();

                            if (entry.has("DRIVER_NO")) {
                                Driver_Number = entry.get("DRIVER_NO").getAsString();
                            }
                            if (entry.has("LAT")) {
                                LAT = entry.get("LAT").getAsString();
                            }
                            if (entry.has("LON")) {
                                LON = entry.get("LON").getAsString();
                            }
                            if (entry.has("IMEINO")) {
                                IMEINO = entry.get("IMEINO").getAsString();
                            }
                            if (entry.has("IGNITION")) {
                                IGNITION = entry.get("IGNITION").getAsString();
                            }
                            if (entry.has("AC")) {
                                // AC, POWER, GPS, FUEL, TANK, DOOR and TEMPRATURE are lower-cased,
                                // so "ON" arrives as "on". The other optional fields keep the
                                // server's case.
                                AC = entry.get("AC").getAsString().toLowerCase();
                            }
                            if (entry.has("POWER")) {
                                PWR = entry.get("POWER").getAsString().toLowerCase();
                            }
                            if (entry.has("GPS")) {
                                GPS = entry.get("GPS").getAsString().toLowerCase();
                            }
                            if (entry.has("FUEL")) {
                                FUEL = entry.get("FUEL").getAsString().toLowerCase();
                            }
                            if (entry.has("TANK")) {
                                TANK = entry.get("TANK").getAsString().toLowerCase();
                            }
                            if (entry.has("DOOR")) {
                                DOOR = entry.get("DOOR").getAsString().toLowerCase();
                            }
                            if (entry.has("TEMPRATURE")) {
                                TEMPRATURE = entry.get("TEMPRATURE").getAsString().toLowerCase();
                            }

                            // Unlike the fields above, a missing SPEED, IMMOBILIZE or SECURITY
                            // gets a visible default ("0 km/h" or "Off") rather than "".
                            if (entry.has("SPEED")) {
                                SPEED_FLD = entry.get("SPEED").getAsString();
                            } else {
                                SPEED_FLD = "0 km/h";
                            }
                            if (entry.has("IMMOBILIZE")) {
                                IMMOBILIZE = entry.get("IMMOBILIZE").getAsString();
                            } else {
                                IMMOBILIZE = "Off";
                            }
                            if (entry.has("SECURITY")) {
                                SECUIRTY = entry.get("SECURITY").getAsString();
                            } else {
                                SECUIRTY = "Off";
                            }

                            if (entry.has("BATTERYSTATUS")) {
                                BatteryStatus = entry.get("BATTERYSTATUS").getAsString();
                            } else {
                                // Uses getContext() rather than getHostActivity() as the other
                                // strings do. The localized no-data text is used when
                                // BATTERYSTATUS is absent.
                                BatteryStatus = fragment.getContext().getString(R.string.no_data);
                            }

                            // TEMPERATURE is a separate key from TEMPRATURE above and keeps its
                            // case. UNIT keeps its default of "C" when the row has none.
                            if (entry.has("TEMPERATURE")) {
                                Temperature = entry.get("TEMPERATURE").getAsString();
                            }
                            if (entry.has("UNIT")) {
                                temperatureUnit = entry.get("UNIT").getAsString();
                            }
                            if (entry.has("DURATION")) {
                                duration = entry.get("DURATION").getAsString();
                            }
                            if (entry.has("INTERNALBATTERYPERCENTAGE")) {
                                internalBatteryPercentage = entry.get("INTERNALBATTERYPERCENTAGE").getAsString();
                            }

                            // The ninth argument is the IMEI number, or "" when the row has none.
                            DashboardDetailItem item = new DashboardDetailItem(VEHICLE_ID, VEHICLE_NUMBER, VEHICLESTATUS, LOCATION, VEHICLETYPE,
                                    Driver_Number, LAT, LON, IMEINO, IGNITION, AC, FUEL, PWR, TANK, DOOR, TEMPRATURE, GPS, IMMOBILIZE, SECUIRTY,
                                    DATA_RECEIVED_TIME, BatteryStatus, SPEED_FLD, Temperature, temperatureUnit, duration, internalBatteryPercentage);
                            fragment.items.add(item);
                        }

                        // The count is the number of rows in this response (7 entries give 7), not
                        // the size of fragment.items.
                        fragment.getDialogHelper().setVehicleCount(responseBody.b.size());
                        fragment.adapter.updateItems(fragment.items);
                    } else {
                        // Reached only on a SUCCESS response with zero rows. The vehicle count and
                        // the adapter are left as they were.
                        fragment.tvNoData.setText(fragment.getHostActivity().getString(R.string.no_data));
                        fragment.tvNoData.setVisibility(View.VISIBLE);
                    }
                } else
                    fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
            } else
                fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
        } catch (Exception e) {
            e.printStackTrace();
            // The toast text here is the literal "error", not a string resource.
            fragment.showToast("error");
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        // Retrofit calls this for network failures or when the request or response cannot be
        // processed. firstLoad and the navigation source are not touched on this path.
        Log.e("ERROR", "Error in dd", t);
        fragment.progressBar.setVisibility(View.INVISIBLE);
        a_2.a(fragment, R.string.oops_something_wrong_server);
    }
}
