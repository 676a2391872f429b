package com.taltator.flitrack.vts.roomdatabase.model;

/**
 * A vehicle left in parking mode at a position. While any is stored, the parking service runs.
 */
public class ParkedVehicle {
    private final int objectId;
    private final double lat;
    private final double lon;
    private final String imeiNo;

    public ParkedVehicle(int objectId, double lat, double lon, String imeiNo) {
        this.objectId = objectId;
        this.lat = lat;
        this.lon = lon;
        this.imeiNo = imeiNo;
    }

    public int getObjectId() {
        return objectId;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public String getImei() {
        return imeiNo;
    }
}
