/*
 * Immutable row of the distance summary, set once by its constructor.
 */
package com.taltator.flitrack.vts.models;

/**
 * One vehicle of the distance summary: the distance it ran and the unit of that distance.
 */
public class DistanceSummaryItem {
    private final int vehicleId;
    private final String vehicleNumber;
    private final String vehicleType;
    /**
     * Held as text, so no numeric check or rounding happens here. The unit is kept as a separate
     * field and is not joined to the figure.
     */
    private final String distanceCovered;
    private final String distanceUnit;

    public DistanceSummaryItem(int vehicleId, String vehicleNumber, String vehicleType, String distanceCovered, String distanceUnit) {
        this.vehicleId = vehicleId;
        this.vehicleNumber = vehicleNumber;
        this.vehicleType = vehicleType;
        this.distanceCovered = distanceCovered;
        this.distanceUnit = distanceUnit;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getDistanceCovered() {
        return distanceCovered;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }
}
