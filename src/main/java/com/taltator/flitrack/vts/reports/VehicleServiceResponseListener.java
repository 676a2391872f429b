/*
 * Observer of the vehicle service request for VehicleServiceInfo. onNext hides the progress and,
 * for a SUCCESS reply, builds one VehicleServiceItem per row, hands them to the adapter and shows
 * no_data only when the list is empty. A null or non-SUCCESS reply shows the server error. onError
 * does the same after hiding the progress. onSubscribe stores the Disposable on the fragment.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.models.VehicleServiceItem;
import com.taltator.radar.vts.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Rx observer of the vehicle service request: fills VehicleServiceInfo's list, or says why not.
 */
class VehicleServiceResponseListener implements Observer<ApiResponse> {
    final VehicleServiceInfo fragment;

    VehicleServiceResponseListener(VehicleServiceInfo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so the fragment disposes of the request when its view goes.
        fragment.disposable = d;
    }

    @Override
    public void onNext(ApiResponse response) {
        fragment.progressBar.setVisibility(View.GONE);
        // A null response fails this check and goes to the server error, like a non-SUCCESS
        // status.
        if (response != null && "SUCCESS".equals(response.status)) {
            ArrayList<VehicleServiceItem> services = new ArrayList<>();
            for (JsonObject row : response.data) {
                // NEXTSERVICEKM and REMAININGKM are read with getAsLong, so a non-numeric value
                // throws; a missing key fails on Gson's null.
                services.add(new VehicleServiceItem(row.get("VEHICLENUMBER").getAsString(), row.get("SERVICENAME").getAsString(),
                        row.get("LASTSERVICEDATE").getAsString(), row.get("NEXTSERVICEKM").getAsLong(),
                        row.get("REMAININGKM").getAsLong(), row.get("STATUS").getAsString()));
            }
            fragment.vehicleServiceAdapter.setData(services);
            // The text is set before the visibility, so an empty list always shows no_data rather
            // than an old "no match" message.
            fragment.tvNoData.setText(fragment.getHostActivity().getString(R.string.no_data));
            fragment.tvNoData.setVisibility(services.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            fragment.showServerError();
        }
    }

    @Override
    public void onError(Throwable e) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.showServerError();
    }

    @Override
    public void onComplete() {
    }
}
