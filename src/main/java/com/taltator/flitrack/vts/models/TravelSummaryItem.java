/*
 * Immutable row of the travel summary. Every field except vehicleId is held as text, and all are
 * set only by the constructor. A single speedunit is stored for both avgSpeed and maxSpeed.
 */
package com.taltator.flitrack.vts.models;

/**
 * One vehicle's row of the travel summary: distance and running time over the chosen period.
 */
public class TravelSummaryItem {
    private final int vehicleId;
    private final String vehicleNumber;
    private final String company;
    private final String distance;
    private final String runningTime;
    private final String avgSpeed;
    private final String maxSpeed;
    /**
     * Because this can be null, a caller formatting a speed with it must allow for a missing unit.
     */
    private final String speedunit;

    /**
     * Arguments follow the field order, with speedunit last, after maxSpeed.
     */
    public TravelSummaryItem(int vehicleId, String vehicleNumber, String company, String distance, String runningTime,
                             String avgSpeed, String maxSpeed, String speedunit) {
        this.vehicleId = vehicleId;
        this.vehicleNumber = vehicleNumber;
        this.company = company;
        this.distance = distance;
        this.runningTime = runningTime;
        this.avgSpeed = avgSpeed;
        this.maxSpeed = maxSpeed;
        this.speedunit = speedunit;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getCompany() {
        return company;
    }

    public String getDistance() {
        return distance;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    /** The speed unit, e.g. "km/h"; may be null. */
    public String getSpeedunit() {
        return speedunit;
    }
}
