/*
 * Handles the reply to DistanceFragment's per-vehicle distance request. When result.a is "SUCCESS"
 * and result.b has rows, it turns each JSON row into a DistanceSummaryItem, appends it to the
 * fragment's items and passes that list to the fragment's adapter. Otherwise it shows a no-data
 * text or a server-error toast. It works directly on the fragment's package-visible fields, so the
 * fragment's views must still exist when the reply arrives.
 */
package com.taltator.flitrack.vts.fragments;

import android.util.Log;
import android.view.View;

import b.a.a.a.a_2;
import b.h.a.a.c.c_2;

import com.taltator.flitrack.vts.models.DistanceSummaryItem;
import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;

class DistanceResponseCallback implements Callback<c_2> {

    final DistanceFragment fragment;

    DistanceResponseCallback(DistanceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<c_2> call, retrofit2.Response<c_2> response)
    {
        try {
            // Runs first, so the selection is reset even when the body turns out to be empty or
            // unsuccessful.
            fragment.getDialogHelper().setSelectedItem("");
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
            }
            c_2 result = response.body();
            if (result != null) {
                // The comparison is exact and case-sensitive. A null result.a throws into the
                // outer catch, which shows "error".
                if (result.a.equals("SUCCESS")) {
                    if (result.b.size() > 0) {
                        try {
                            fragment.tvNoData.setVisibility(View.GONE);
                            // Rows are appended to whatever items already holds, so the fragment
                            // must empty items before a new request or the old rows repeat.
                            for (int i = 0; i < result.b.size(); i++) {

                                com.google.gson.JsonObject jsonObject = result.b.get(i);
                                // Every key must be present. A missing key makes get return null,
                                // the getAs call throws, and the inner catch drops this row and
                                // all later ones, which also skips setItems.
                                String vehicleNumber = jsonObject.get("VEHICLE_NUMBER").getAsString();
                                String distCovered = jsonObject.get("RUNNINGDISTANCE").getAsString();
                                int vid = jsonObject.get("VEHICLE_ID").getAsInt();
                                String vType = jsonObject.get("VEHICLE_TYPE").getAsString();
                                String dtUnit = jsonObject.get("DISTANCEUNIT").getAsString();

                                fragment.items.add(new DistanceSummaryItem(vid, vehicleNumber, vType, distCovered, dtUnit));
                            }
                            fragment.adapter.setItems(fragment.items);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A "SUCCESS" reply with zero rows shows the no-data text instead of a
                        // list.
                        fragment.tvNoData.setText(fragment.getHostActivity().getString(R.string.no_data));
                        fragment.tvNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
                }
            } else {
                fragment.showToast(fragment.getHostActivity().getString(R.string.oops_something_wrong_server));
            }
        } catch (Exception ex) {
            // Any other exception, for example a null tvNoData, shows the literal text "error" and
            // is logged under the tag ERROR.
            fragment.showToast("error");
            ex.printStackTrace();

            Log.e("ERROR", "excption", ex);
        }
    }

    /**
     * The progress bar and the message change only when fragment.isAdded() is true and call.isCanceled() is
     * false.
     */
    @Override
    public void onFailure(Call<c_2> call, Throwable t) {

        if (fragment.isAdded() && !call.isCanceled()) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            a_2.a(fragment, R.string.oops_something_wrong_server);
        }
    }
}
