package com.taltator.flitrack.vts.models;

/**
 * One stop of a vehicle in the stoppage detail: where it stood, from when to when.
 */
public class StopItem {
    private final String startTime;
    private final String endTime;
    private final String duration;
    private final String location;

    public StopItem(String startTime, String endTime, String duration, String location) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.location = location;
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

    public String getLocation() {
        return location;
    }
}
