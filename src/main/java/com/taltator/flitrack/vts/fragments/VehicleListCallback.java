/*
 * Handles LiveTracking's vehicle-list reply by writing straight into that fragment's fields. On
 * any response it first hides both progress bars, re-enables the filter buttons and shows the
 * filter panel. On SUCCESS with rows it rebuilds the parallel name and id lists, opens the vehicle
 * list while collapsing the group and branch lists, and restores the earlier selection. onFailure
 * hides only the filter progress bar and shows a toast.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltator.flitrack.vts.models.ApiResult;
import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rebuilds LiveTracking's vehicle filter list from the getVehicleList reply, with "All"/"0" at
 * index 0, and makes the filter buttons clickable again.
 */
class VehicleListCallback implements Callback<ApiResult> {

    /**
     * Every view and list touched here belongs to this fragment. Retrofit on Android delivers
     * callbacks on the main thread, which these view updates need.
     */
    private final LiveTracking tracking;

    VehicleListCallback(LiveTracking tracking) {
        this.tracking = tracking;
    }

    @Override
    public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
        try {
            // These run before the body is checked, so even an error reply leaves the filter
            // usable.
            tracking.pbFilter.setVisibility(View.INVISIBLE);
            tracking.pbLiveTracking.setVisibility(View.INVISIBLE);

            tracking.btnCompany.setClickable(true);
            tracking.btnGroup.setClickable(true);
            tracking.btnBranch.setClickable(true);
            tracking.btnVehicle.setClickable(true);

            // Only for this one app package name does the done button become clickable again.
            if (tracking.getDialogHelper().getAppPackageName().equals("com.taltator.gpsdeskretail.vts")){
                tracking.btnDone.setClickable(true);
            }

            tracking.filterPanel.setVisibility(View.VISIBLE);
            tracking.imgBack.setVisibility(View.VISIBLE);

            ApiResult vehicleRes = response.body();
            if (vehicleRes != null) {
                // Both lists are cleared before the result is checked, so a non-SUCCESS reply
                // leaves them empty.
                tracking.vehicleNames.clear();
                tracking.vehicleIds.clear();
                if (vehicleRes.result.equals("SUCCESS")) {
                    if (vehicleRes.data.size() > 0) {
                        // The lists stay index-aligned. Two rows A and B give names [All, A, B]
                        // and ids [0, idA, idB].
                        tracking.vehicleIds.add("0");
                        tracking.vehicleNames.add("All");
                        for (int i = 0; i < vehicleRes.data.size(); i++) {
                            com.google.gson.JsonObject vehObj = vehicleRes.data.get(i);
                            // A missing key or JSON null here throws. The catch then shows "error"
                            // and leaves the lists partly filled.
                            String vehId = vehObj.get("VEHICLEID").getAsString();
                            String vehNo = vehObj.get("VEHICLENO").getAsString();
                            tracking.vehicleNames.add(vehNo);
                            tracking.vehicleIds.add(vehId);
                        }

                        tracking.lvGroup.setVisibility(View.GONE);
                        tracking.btnGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                        tracking.lvBranch.setVisibility(View.GONE);
                        tracking.btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                        tracking.lvVehicle.setVisibility(View.VISIBLE);
                        // The drawables mark the vehicle list as open and the other two as closed.
                        tracking.btnVehicle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);

                        // A new adapter is built over the vehicleNames list on each reply.
                        tracking.vehicleAdapter = new ArrayAdapter<>(tracking.activity2,
                                R.layout.lay_live_track_filter, android.R.id.text1, tracking.vehicleNames);
                        tracking.lvVehicle.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        tracking.lvVehicle.setAdapter(tracking.vehicleAdapter);

                        String currentVehicleLabel = tracking.vehicleLabel;

                        // With all three labels set, selection is restored and the method returns
                        // before item 0 is updated. The other two cases restore and then fall
                        // through, and with none of these labels set nothing is restored.
                        if (tracking.companyLabel != null && tracking.groupLabel != null && tracking.branchLabel != null) {
                            tracking.restoreVehicleSelection(currentVehicleLabel, tracking.lvVehicle);
                            return;
                        } else if ((tracking.companyLabel != null && tracking.groupLabel != null)) {
                            tracking.restoreVehicleSelection(currentVehicleLabel, tracking.lvVehicle);
                        } else if (tracking.vehicleLabel != null) {
                            tracking.restoreVehicleSelection(currentVehicleLabel, tracking.lvVehicle);
                        }

                        // "All" is checked only when allItemsChecked reports that every vehicle is
                        // checked.
                        tracking.lvVehicle.setItemChecked(0, tracking.allItemsChecked(tracking.lvVehicle, tracking.vehicleNames));

                    } else {
                        tracking.showToast(tracking.activity2.getString(R.string.no_data));
                    }
                } else {
                    tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
                }
            } else {
                tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception e) {
            // Any exception in the handling above ends up here as a plain "error" toast.
            tracking.showToast("error");
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ApiResult> call, Throwable t) {
        // pbLiveTracking stays as it was, and no button is re-enabled here.
        tracking.pbFilter.setVisibility(View.INVISIBLE);

        tracking.showToast(tracking.activity2.getString(R.string.oops_something_wrong_server));
    }
}
