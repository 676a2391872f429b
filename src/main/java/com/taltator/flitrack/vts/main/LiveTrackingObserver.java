package com.taltator.flitrack.vts.main;

import app.network.api.data.model.ApiResponse;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.LiveTrackingModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Latest signal of the vehicle in the floating window: the vehicle, its speed and its icon follow
 * it. A signal from a new position is added to the window's points (which a tap hands to live
 * tracking), the marker is animated to it and the route gets a segment from the last position.
 */
class LiveTrackingObserver implements Observer<ApiResponse> {
    private final MainActivity activity;

    LiveTrackingObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ApiResponse response) {
        if (!"SUCCESS".equals(response.status) || response.data.isEmpty() || activity.selectedVehicle == null) {
            return;
        }
        JsonObject row = response.data.get(0);
        if (!row.has("LAT")) {
            return;
        }
        LiveTrackingModel signal = new LiveTrackingModel(row.get("VEHICLE_ID").getAsInt(), row.get("VEHICLE_NUMBER").getAsString(),
                row.get("VEHICLESTATUS").getAsString(), row.get("VEHICLETYPE").getAsString(),
                new LatLng(row.get("LAT").getAsDouble(), row.get("LON").getAsDouble()), row.get("ANGLE").getAsFloat());
        LatLng lastPosition = activity.selectedVehicle.getPosition();
        activity.selectedVehicle = signal;
        activity.tvVehicleSpeed.setText(row.get("SPEED").getAsString());
        activity.updateMarkerIcon(signal.getVehicleStatus());
        if (signal.getPosition().equals(lastPosition)) {
            return;
        }
        activity.vehicleList.add(signal);
        try {
            activity.vehicleJsonList.add(new JSONObject(row.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (activity.vehicleMarker != null) {
            // the marker moves to the new position step by step over the 30 s to the next signal
            activity.disposeRoute();
            activity.routePoints.clear();
            activity.routePoints.addAll(AppUtils.getPointsBetween(activity.vehicleMarker.getPosition(), signal.getPosition()));
            activity.routeIndex = 0;
            activity.startRouteAnimation(30000 / activity.routePoints.size());
        }
        // as showVehicle does, the segment starts at the last point unless data is being collected
        if (!activity.collectDataEnabled) activity.previousPosition = lastPosition;
        activity.addRouteSegment();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
