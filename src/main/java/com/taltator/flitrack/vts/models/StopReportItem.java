/*
 * Immutable row of the stoppage summary; the constructor sets all thirteen fields and nothing
 * changes them afterwards. Distances, times and speeds are kept as text, not numbers, so sorting
 * or summing them requires parsing first.
 */
package com.taltator.flitrack.vts.models;

/**
 * One vehicle's row of the stoppage summary: running, idle and stopped time over the chosen period.
 */
public class StopReportItem {
    private final int vehicleId;
    private final String company;
    private final String vehicle;
    private final String runningDistance;
    private final String runningTime;
    private final String idleTime;
    private final String stopTime;
    private final String avgSpeed;
    private final String maxSpeed;
    private final String alert;
    private final String totalStop;
    private final String location;
    private final String vehicleType;

    /**
     * Takes thirteen arguments, twelve of them Strings, in field order. Swapped String arguments
     * would compile silently and land in the wrong fields, for example idleTime in place of
     * stopTime.
     */
    public StopReportItem(int vehicleId, String company, String vehicle, String runningDistance, String runningTime,
                          String idleTime, String stopTime, String avgSpeed, String maxSpeed, String alert,
                          String totalStop, String location, String vehicleType) {
        this.vehicleId = vehicleId;
        this.company = company;
        this.vehicle = vehicle;
        this.runningDistance = runningDistance;
        this.runningTime = runningTime;
        this.idleTime = idleTime;
        this.stopTime = stopTime;
        this.avgSpeed = avgSpeed;
        this.maxSpeed = maxSpeed;
        this.alert = alert;
        this.totalStop = totalStop;
        this.location = location;
        this.vehicleType = vehicleType;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getCompany() {
        return company;
    }

    public String getVehicle() {
        return vehicle;
    }

    public String getRunningDistance() {
        return runningDistance;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public String getIdleTime() {
        return idleTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public String getAlert() {
        return alert;
    }

    public String getTotalStop() {
        return totalStop;
    }
}
