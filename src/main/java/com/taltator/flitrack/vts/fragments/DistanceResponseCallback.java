package com.taltator.flitrack.vts.fragments;

import android.util.Log;
import android.view.View;

import b.a.a.a.a_2;
import b.h.a.a.c.c_2;

import com.taltator.flitrack.vts.models.DistanceSummaryItem;
import com.taltator.radar.vts.R;

import g.b_2;
import g.d_2;

/**
 * Handles the distance summary response for DistanceFragment, adding one DistanceSummaryItem per
 * vehicle.
 */
class DistanceResponseCallback implements d_2<c_2> {

    final DistanceFragment fragment;

    DistanceResponseCallback(DistanceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2<c_2> call, g.E<c_2> response)
    {
        // Selection and progress are cleared before the body is checked, so they reset even on a
        // failed or empty result.
        try {
            fragment.getDialogHelper().setSelectedItem("");
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.INVISIBLE);
            }
            c_2 result = response.a();
            if (result != null) {
                if (result.a.equals("SUCCESS")) {
                    // An empty list shows the no-data text. A status other than "SUCCESS", or a
                    // null body, only shows a toast.
                    if (result.b.size() > 0) {
                        try {
                            fragment.tvNoData.setVisibility(View.GONE);
                            // Rows are appended, and this callback never clears fragment.items.
                            // Each object needs all five keys. A missing key throws, keeps the
                            // rows added so far in items, and skips setItems.
                            for (int i = 0; i < result.b.size(); i++) {

                                b.e.c.z jsonObject = result.b.get(i);
                                String vehicleNumber = jsonObject.a("VEHICLE_NUMBER").g();
                                String distCovered = jsonObject.a("RUNNINGDISTANCE").g();
                                int vid = jsonObject.a("VEHICLE_ID").c();
                                String vType = jsonObject.a("VEHICLE_TYPE").g();
                                String dtUnit = jsonObject.a("DISTANCEUNIT").g();

                                fragment.items.add(new DistanceSummaryItem(vid, vehicleNumber, vType, distCovered, dtUnit));
                            }
                            fragment.adapter.setItems(fragment.items);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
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
            fragment.showToast("error");
            ex.printStackTrace();

            Log.e("ERROR", "excption", ex);
        }
    }

    /**
     * The progress bar and the message change only when fragment.I() is true and call.i() is
     * false.
     */
    @Override
    public void a(b_2<c_2> call, Throwable t) {

        if (fragment.I() && !call.i()) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            a_2.a(fragment, R.string.oops_something_wrong_server);
        }
    }
}
