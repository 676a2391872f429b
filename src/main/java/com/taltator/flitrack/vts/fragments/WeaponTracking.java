/*
 * A map fragment that polls the server for vehicle positions and keeps the map's marker and trail
 * state in the fields below. A main-thread handler runs the refresh chain: it starts when setupMap
 * receives the map and stops in onDestroyView. Each fetch hands this fragment to
 * VehicleTrackingCallback, which can use resetMap, createMarker, createFollowMarker,
 * setTrailVisible and the counter. markerModels lets a marker tap find its vehicle, and follow
 * switches which vehicle id is followed. Following also ends when the map itself is tapped.
 */
package com.taltator.flitrack.vts.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.network.api.data.model.ApiClient;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.taltator.flitrack.vts.models.LiveTrackingModel;
import com.taltator.flitrack.vts.widgets.BaseMapFragment;
import com.taltator.radar.vts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All vehicles with a position on a map (getWeaponTrackingData, every 30 s). The camera is first
 * fitted to them; a tapped vehicle (or the only one) is then followed with its travelled trail, until
 * the map itself is tapped.
 */
public class WeaponTracking extends BaseMapFragment {
    /**
     * Delay in milliseconds before the next run, counted from when the previous run posts, not
     * from when its reply arrives.
     */
    static final int REFRESH_MS = 30000;

    GoogleMap googleMap;
    VehicleCounter vehicleCounter;
    String vehicleNumber;
    /**
     * Replaced by resetMap, so any bounds built after a reset start empty.
     */
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    /**
     * Keys are the Marker objects that addMarker returned, so a tap handler can map the tapped
     * marker back to its vehicle.
     */
    final Map<Marker, LiveTrackingModel> markerModels = new HashMap<>();
    /**
     * Set only in follow, always together with followedVehicleId: it is true exactly when that id
     * is non-zero.
     */
    boolean isFollowing;
    int followedVehicleId;
    LatLng lastLatLng;
    /**
     * Polylines of the followed vehicle's trail; follow removes them from the map and empties the
     * list.
     */
    final List<Polyline> trailLines = new ArrayList<>();
    boolean boundsFitted;
    /**
     * Bound to the main looper, so each refresh and the map calls it leads to run on the UI
     * thread.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // The fetch is only enqueued, so the next run is scheduled without waiting for the
            // reply; re-posting itself keeps the chain going until removeCallbacks.
            fetchVehicles();
            refreshHandler.postDelayed(this, REFRESH_MS);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weapon_tracking, container, false);
        vehicleCounter = new VehicleCounter((TextView) view.findViewById(R.id.tv_vehicle_count));
        return view;
    }

    @Override
    protected void setupMap() {
        // Copies the map handed over by the base fragment, which all the other methods use.
        googleMap = map;
        googleMap.setOnMarkerClickListener(marker -> {
            LiveTrackingModel model = markerModels.get(marker);
            // A marker that is not in markerModels returns false, which leaves the map's default
            // marker handling in place.
            if (model == null) return false;
            follow(model.getVehicleId());
            // Fetches at once so the newly followed vehicle shows without waiting up to 30 s.
            // Returning true consumes the tap.
            fetchVehicles();
            return true;
        });
        // Any tap on the map outside a marker stops following and drops the trail.
        googleMap.setOnMapClickListener(point -> follow(0));
        // Posting without delay makes the first fetch happen right after the map is ready.
        refreshHandler.post(refresh);
    }

    @Override
    public void onDestroyView() {
        // Removed before super so that no queued run fires once the view is gone.
        refreshHandler.removeCallbacks(refresh);
        super.onDestroyView();
    }

    void fetchVehicles() {
        // The first argument is the action name the service expects; the second is the logged-in
        // user's id.
        ApiClient.getApiService(getHostActivity()).getWeaponTrackingData("getWeaponTrackingData",
                getDialogHelper().getUserId()).enqueue(new VehicleTrackingCallback(this));
    }

    /** Follows the vehicle with this id (0: none); the trail of an earlier one is dropped. */
    private void follow(int vehicleId) {
        // The lines are taken off the map before the list is cleared; otherwise they would stay
        // drawn with no reference left to remove them.
        for (Polyline line : trailLines) line.remove();
        trailLines.clear();
        // Clearing this keeps no point of the earlier vehicle once another is followed.
        lastLatLng = null;
        followedVehicleId = vehicleId;
        isFollowing = vehicleId != 0;
    }

    /** Takes every vehicle marker off the map before a reply draws them again. */
    void resetMap() {
        // Each marker is removed from the map before the map of markers is cleared, for the same
        // reason as the trail in follow.
        for (Marker marker : markerModels.keySet()) marker.remove();
        markerModels.clear();
        boundsBuilder = new LatLngBounds.Builder();
    }

    Marker createMarker(LiveTrackingModel model) {
        return googleMap.addMarker(markerOptions(model));
    }

    /** The followed vehicle's marker also carries its number as title. */
    Marker createFollowMarker(LiveTrackingModel model) {
        return googleMap.addMarker(markerOptions(model).title(model.getVehicleNo()));
    }

    private MarkerOptions markerOptions(LiveTrackingModel model) {
        // Anchor (0.5, 0.5) centres the icon on the position. The bitmap is decoded again on every
        // call, from the icon that matches the vehicle's type and status.
        return new MarkerOptions().position(model.getPosition()).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        getResources(), getIconHelper().getIconResource(model.getVehicleType(), model.getVehicleStatus()))));
    }

    void setTrailVisible(boolean visible) {
        // Hides or shows the trail without removing it, so a later call can show it again.
        for (Polyline line : trailLines) line.setVisible(visible);
    }

    /** Shows how many vehicles the last reply held. */
    static class VehicleCounter {
        private final TextView view;

        VehicleCounter(TextView view) {
            this.view = view;
        }

        void setCount(int count) {
            // Formats the count into the vehicle_count string resource of the view's own context.
            view.setText(view.getContext().getString(R.string.vehicle_count, count));
        }
    }
}
