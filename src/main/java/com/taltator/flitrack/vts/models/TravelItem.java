/*
 * Immutable track point with every value held as text, set once by the constructor.
 */
package com.taltator.flitrack.vts.models;

/**
 * One reported point of a vehicle in the travel detail, with the distance covered since the point
 * before it.
 */
public class TravelItem {
    private final String dateTime;
    private final String location;
    private final String ignition;
    /**
     * speed has no unit field of its own here, unlike distance, which has distanceUnit.
     */
    private final String speed;
    private final String distance;
    private final String distanceUnit;

    public TravelItem(String dateTime, String location, String ignition, String speed, String distance,
                      String distanceUnit) {
        this.dateTime = dateTime;
        this.location = location;
        this.ignition = ignition;
        this.speed = speed;
        this.distance = distance;
        this.distanceUnit = distanceUnit;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getLocation() {
        return location;
    }

    public String getIgnition() {
        return ignition;
    }

    public String getSpeed() {
        return speed;
    }

    public String getDistance() {
        return distance;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }
}
