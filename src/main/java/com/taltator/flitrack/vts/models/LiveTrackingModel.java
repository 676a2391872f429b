/*
 * Immutable snapshot of one vehicle's live position. The five-argument constructor delegates to
 * the six-argument one with an angle of 0f, so items built without a heading report 0.
 */
package com.taltator.flitrack.vts.models;

import com.google.android.gms.maps.model.LatLng;

/**
 * One vehicle at one moment: id, number, status, type, position and heading.
 */
public class LiveTrackingModel {
    private final int vehicleId;
    private final String vehicleNo;
    private final String vehicleStatus;
    private final String vehicleType;
    private final LatLng position;
    /**
     * 0f whenever the five-argument constructor is used.
     */
    private final float angle;

    public LiveTrackingModel(int vehicleId, String vehicleNo, String vehicleStatus, String vehicleType, LatLng position) {
        this(vehicleId, vehicleNo, vehicleStatus, vehicleType, position, 0f);
    }

    public LiveTrackingModel(int vehicleId, String vehicleNo, String vehicleStatus, String vehicleType, LatLng position, float angle) {
        this.vehicleId = vehicleId;
        this.vehicleNo = vehicleNo;
        this.vehicleStatus = vehicleStatus;
        this.vehicleType = vehicleType;
        this.position = position;
        this.angle = angle;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getVehicleStatus() {
        return vehicleStatus;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getAngle() {
        return angle;
    }
}
