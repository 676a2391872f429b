package com.taltator.flitrack.vts.models;

/**
 * One alert row of the alert report: which vehicle, when, what kind of alert and where.
 */
public class AlertDetailItem {
    private final String vehicleNumber;
    private final String alertDatetime;
    private final String alertType;
    private final String location;
    private final String category;
    private final double lat;
    private final double lon;
    private final String connectedEntity;

    public AlertDetailItem(String vehicleNumber, String alertDatetime, String alertType, String location,
                           String category, double lat, double lon, String connectedEntity) {
        this.vehicleNumber = vehicleNumber;
        this.alertDatetime = alertDatetime;
        this.alertType = alertType;
        this.location = location;
        this.category = category;
        this.lat = lat;
        this.lon = lon;
        this.connectedEntity = connectedEntity;
    }

    public String getVehicle_number() {
        return vehicleNumber;
    }

    public String getAlert_datetime() {
        return alertDatetime;
    }

    /** The alert kind (the ALERT field), sent on to the map as "alerttype". */
    public String getIgnition_type() {
        return alertType;
    }

    public String getLocation() {
        return location;
    }

    public String getCategory() {
        return category;
    }

    public double getLAT() {
        return lat;
    }

    public double getLON() {
        return lon;
    }

    public String getConnected_entity() {
        return connectedEntity;
    }
}
