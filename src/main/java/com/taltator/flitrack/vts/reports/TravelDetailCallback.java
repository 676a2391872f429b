package com.taltator.flitrack.vts.reports;

import android.view.View;

import b.h.a.a.c.c_2;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.models.TravelItem;
import com.taltator.radar.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the travel detail with the vehicle's points; distances carry the unit the summary passed on.
 */
class TravelDetailCallback implements Callback<c_2> {
    final TravelDetail detail;

    TravelDetailCallback(TravelDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResponse(Call<c_2> call, Response<c_2> response) {
        detail.progressBar.setVisibility(View.GONE);
        c_2 body = response.body();
        if (!FilterListReply.isSuccess(body)) {
            detail.showError(detail.getString(R.string.oops_something_wrong_server));
        } else if (body.b.size() > 0) {
            detail.noDataView.setVisibility(View.GONE);
            detail.travelItems.clear();
            for (JsonObject row : body.b) {
                detail.travelItems.add(new TravelItem(row.get("DATETIME").getAsString(), row.get("LOCATION").getAsString(),
                        row.get("IGNITION").getAsString(), row.get("SPEED").getAsString(),
                        row.get("DISTANCE").getAsString(), detail.speedUnit));
            }
            detail.travelAdapter.setItems(detail.travelItems);
        } else {
            detail.noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Call<c_2> call, Throwable t) {
        detail.progressBar.setVisibility(View.GONE);
        detail.showError(detail.getString(R.string.oops_something_wrong_server));
    }
}
