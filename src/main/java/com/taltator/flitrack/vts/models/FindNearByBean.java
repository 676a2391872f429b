/*
 * Wraps a LiveTrackingModel as a ClusterItem so the maps clustering library can place and group
 * it. The position and heading are held here, while the title and snippet come from the model's
 * vehicle number and status.
 */
package com.taltator.flitrack.vts.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * An item on the find-near-by map: a vehicle at its position with its heading, clustered by
 * android-maps-utils.
 */
public class FindNearByBean implements ClusterItem {
    /**
     * The only type constant defined here; the constructor accepts any int.
     */
    public static final int TYPE_VEHICLE = 1;

    private final LatLng position;
    private final int type;
    private final LiveTrackingModel model;
    private final float angle;

    public FindNearByBean(LatLng position, int type, LiveTrackingModel model, float angle) {
        this.position = position;
        this.type = type;
        this.model = model;
        this.angle = angle;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        // Reads the model on each call, so a null model makes both getTitle and getSnippet throw.
        return model.getVehicleNo();
    }

    @Override
    public String getSnippet() {
        return model.getVehicleStatus();
    }

    public LiveTrackingModel getModel() {
        return model;
    }

    public float getAngle() {
        return angle;
    }
}
