package com.taltator.flitrack.vts.models;

/**
 * One service of a vehicle: when it was last done, at what odometer reading it is due next, how
 * far off that is and whether it is due.
 */
public class VehicleServiceItem {
    private final String vehicleNumber;
    private final String service;
    private final String lastDate;
    private final long nextKm;
    private final long remainingKm;
    private final String status;

    public VehicleServiceItem(String vehicleNumber, String service, String lastDate, long nextKm, long remainingKm, String status) {
        this.vehicleNumber = vehicleNumber;
        this.service = service;
        this.lastDate = lastDate;
        this.nextKm = nextKm;
        this.remainingKm = remainingKm;
        this.status = status;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getService() {
        return service;
    }

    public String getLastDate() {
        return lastDate;
    }

    public long getNextKm() {
        return nextKm;
    }

    public long getRemainingKm() {
        return remainingKm;
    }

    public String getStatus() {
        return status;
    }
}
