package com.taltator.flitrack.vts.models;

/**
 * One run of a machine: when it started (also as millis, which groups the runs by day), when it
 * stopped and how long it ran.
 */
public class MachineReportItem {
    private final String vehicleNumber;
    private final long dateMillies;
    private final String startTime;
    private final String endTime;
    private final String duration;

    public MachineReportItem(String vehicleNumber, long dateMillies, String startTime, String endTime, String duration) {
        this.vehicleNumber = vehicleNumber;
        this.dateMillies = dateMillies;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public long getDateMillies() {
        return dateMillies;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDuration() {
        return duration;
    }
}
