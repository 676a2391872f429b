/*
 * Receives the time zone list as an RxJava stream item and rebuilds the add-device form's time
 * zone choices from it. A reply whose status is not SUCCESS shows the server's message, and a
 * stream error shows the generic server message; in both cases the existing list is kept.
 */
package com.taltator.flitrack.vts.main;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem;
import com.taltator.radar.vts.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Answer of the time zones: fills the time zone list.
 */
class TimeZoneObserver implements Observer<ApiResponse> {
    final AddDeviceActivity activity;

    TimeZoneObserver(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ApiResponse response) {
        if (!"SUCCESS".equals(response.status)) {
            activity.showToast(response.message);
            return;
        }
        ArrayList<AddDeviceSpinnerItem> zones = new ArrayList<>();
        // Rows are read as TIMEZONEID, an integer, and TIMEZONE, the display text; a reply of n
        // rows gives n items in server order.
        for (JsonObject row : response.data) {
            zones.add(new AddDeviceSpinnerItem(row.get("TIMEZONEID").getAsInt(), row.get("TIMEZONE").getAsString()));
        }
        // Cleared before adding, so repeated replies replace the list rather than pile up.
        activity.timeZoneAdapter.clearItems();
        activity.timeZoneAdapter.addItems(zones);
    }

    @Override
    public void onError(Throwable e) {
        activity.showToast(activity.getString(R.string.oops_something_wrong_server));
    }

    @Override
    public void onComplete() {
    }
}
