/*
 * Holds a vehicle for the daily travel screens, optionally with one day of its travel. The three
 * vehicle fields are final; the day fields stay null unless the long constructor sets them. The
 * long constructor delegates to the short one for the vehicle fields, then fills the day fields.
 * speedUnit is set only through its setter.
 */
package com.taltator.flitrack.vts.models;

import com.google.android.gms.maps.model.LatLng;

/**
 * A vehicle of the daily travel list (id, type, number), or one day of a vehicle's travel with its
 * distance, average speed, last ignition state and place.
 */
public class DailyTravelItem {
    private final int vehicleId;
    private final String vehicleType;
    private final String vehicleNumber;
    /**
     * Day fields are null on an item made by the three-argument constructor.
     */
    private String dateTime;
    private String distance;
    private String averageSpeed;
    private String ignition;
    private String location;
    private LatLng latLng;
    private String company;
    /**
     * Neither constructor takes this; it stays null until setSpeedUnit is called.
     */
    private String speedUnit;

    public DailyTravelItem(int vehicleId, String vehicleType, String vehicleNumber) {
        this.vehicleId = vehicleId;
        this.vehicleType = vehicleType;
        this.vehicleNumber = vehicleNumber;
    }

    public DailyTravelItem(int vehicleId, String vehicleType, String vehicleNumber, String dateTime, String distance,
                           String averageSpeed, String ignition, String location, LatLng latLng, String company) {
        // Reuses the short constructor so the final fields are assigned in one place before the
        // day fields.
        this(vehicleId, vehicleType, vehicleNumber);
        this.dateTime = dateTime;
        this.distance = distance;
        this.averageSpeed = averageSpeed;
        this.ignition = ignition;
        this.location = location;
        this.latLng = latLng;
        this.company = company;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDistance() {
        return distance;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public String getIgnition() {
        return ignition;
    }

    public String getLocation() {
        return location;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }
}
